package com.welsatra.gamesdk.open;

import java.io.Serializable;

/**
 * Every field must stay serializable; all are Strings now. There is no explicit serialVersionUID,
 * so the default one changes with the fields and copies serialized before such a change cannot be
 * read back.
 */
public class SdkPayInfo implements Serializable {

	/**
	 * Changing this string changes the key that every reader must use.
	 */
	public static final String SDK_PAY_INFO_TAG = "SDK_PAY_INFO_TAG";

	/** 	区服id.	*/
	private String gameServer = "";
	/** 	角色名称.	*/
	private String roleName = "";
	/** 	角色id.	*/
	private String roleId = "";

	/**
	 * 	商品名称.
	 */
	private String goodsName = "";

	/**
	 * 	商品id.
	 */
	private String skuId = "";
	/**
	 * 	厂商自定义的订单号
	 */
	private String cpOrderSn = "";

	/** 附加参数.	*/
	private String ext = "";

	/**
	 * All fields start as "". Getters return null only if a setter was given null.
	 */
	public SdkPayInfo() {
	}


	public String getCpOrderSn() {
		return cpOrderSn;
	}

	public String getExt() {
		return ext;
	}

	/**
	 * 区服id.
	 */
	public String getGameServer() {
		return gameServer;
	}

	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * 	角色id.
	 */
	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getSkuId() {
		return skuId;
	}

	/**
	 * 		订单的唯一id
	 * @param cpOrderSn
	 * 	订单id
	 */
	public void setCpOrderSn(String cpOrderSn) {
		this.cpOrderSn = cpOrderSn;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * 		区服id
	 * @param gameServer
	 * 	区服
	 */
	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
	}

	/**
	 * 		商品名称
	 * @param goodsName
	 * 	商品名称
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * 		角色id
	 * @param roleId
	 * 	角色id
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * 		角色名称
	 * @param roleName
	 * 	角色名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * 		商品id
	 * @param skuId
	 * 	商品id
	 */
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

}
