package com.welsatra.gamesdk.open;

/**
 * Role data reported by the game. Every setter except setTag returns this, so calls can be
 * chained.
 */
public class RoleInfo {

	/** 玩家进入游戏服务器. */
	public static final int ENTER_SERVER=1;
	/** 玩家创建角色. */
	public static final int CREATE_ROLE=2;
	/** 玩家角色信息更新(包括升级). */
	public static final int ROLE_UPDATE=3;
	/** 玩家加入公会. */
	public static final int JOIN_UNION=4;
	/** 玩家启动游戏. */
	public static final int START_GAME=5;

	/**
	 * 游戏区服id.
	 */
	private String serverID = "";

	/**
	 * 区服名称.
	 */
	private String serverName = "";

	/**
	 * 角色id.
	 */
	private String roleId = "";

	/**
	 * 角色名称.
	 */
	private String roleName = "";
	
	/**
	 * 角色等级.
	 */
	private int roleLevel = 0;

	/** 战斗力. */
	private String power = "";

	/** 公会信息. */
	private String union = "";

	/** 服务器开启时间. */
	private long serverStartTime = -1;

	/**
	 * 上报 的类型.
	 */
	private int reportType = -1;

	/**
	 * Tag is not part of toString output.
	 */
	private String tag = "";

	public RoleInfo() {
	}

	public String getPower() {
		return power;
	}

	/**
	 * This is -1 until setReportType is called, which fails isValid.
	 */
	public int getReportType() {
		return reportType;
	}

	/**
	 * 获取游戏角色id.
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 获取游戏角色等级.
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 获取游戏角色名称.
	 */
	public String getRoleName() {
		return roleName;
	}
	
	/**
	 * 获取游戏区服id.
	 */
	public String getServerID() {
		return serverID;
	}

	/**
	 * 获取游戏区服名称.
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * This is -1 until setServerStartTime is called.
	 */
	public long getServerStartTime() {
		return serverStartTime;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * 获取公会信息.
	 */
	public String getUnion() {
		return union;
	}

	/**
	 * Only the five report-type constants pass. The default -1 or any other number fails. No other
	 * field is checked, so empty ids and names still count as valid.
	 */
	public boolean isValid() {
		return reportType==ENTER_SERVER || reportType==CREATE_ROLE
				|| reportType==ROLE_UPDATE|| reportType==JOIN_UNION
				|| reportType==START_GAME;
	}

	/**
	 * 设置战斗力.
	 * @param power
	 * 	战斗力
	 */
	public RoleInfo setPower(String power) {
		this.power = power;
		return this;
	}

	/**
	 * 游戏上报类型(运营上报需要).
	 * @param reportType
	 * 	见{@link #CREATE_ROLE}
	 * <br>{@link #ENTER_SERVER}
	 * <br>{@link #ROLE_UPDATE}
	 * <br>{@link #JOIN_UNION}
	 * <br>{@link #START_GAME}
	 */
	public RoleInfo setReportType(int reportType) {
		this.reportType = reportType;
		return this;
	}

	/**
	 * 设置游戏角色id.
	 * @param roleId
	 * 	角色id
	 */
	public RoleInfo setRoleId(String roleId) {
		this.roleId = roleId;
		return this;
	}

	/**
	 * 设置游戏角色.
	 * @param level
	 * 	角色等级
	 */
	public RoleInfo setRoleLevel(int level) {
		this.roleLevel = level;
		return this;
	}

	/**
	 * 设置游戏角色名称.
	 * @param roleName
	 * 	角色名称
	 */
	public RoleInfo setRoleName(String roleName) {
		this.roleName = roleName;
		return this;
	}

	/**
	 * 设置游戏区服id.
	 * @param id
	 * 	区服id
	 */
	public RoleInfo setServerID(String id) {
		this.serverID = id;
		return this;
	}

	/**
	 * 游戏区服名称.
	 * @param serverName
	 *  游戏服名称
	 */
	public RoleInfo setServerName(String serverName) {
		this.serverName = serverName;
		return this;
	}

	/**
	 * 设置服务器的开启时间.
	 * @param serverStartTime
	 * 	时间戳
	 */
	public RoleInfo setServerStartTime(long serverStartTime) {
		this.serverStartTime = serverStartTime;
		return this;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 公会
	 * @param union
	 * 	公会信息
	 */
	public RoleInfo setUnion(String union) {
		this.union = union;
		return this;
	}

	@Override
	public String toString() {
		// The report type appears under the label reportID, and roleLevel is quoted like a string.
		// Anything that reads this text must expect both.
		return "RoleInfo{" +
				"serverID='" + serverID + '\'' +
				", serverName='" + serverName + '\'' +
				", roleId='" + roleId + '\'' +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", power='" + power + '\'' +
				", union='" + union + '\'' +
				", serverStartTime=" + serverStartTime +
				", reportID=" + reportType +
				'}';
	}

}
