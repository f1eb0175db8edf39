/*
 * Describes whether a questionnaire is offered and the URL to load it from.
 */
package com.welsatra.gamesdk.pojo;

import android.text.TextUtils;

public class QuestionnairePojo {


	/**	是否有问卷.	*/
	private int is_take_survey;
	/**	问卷URL.	*/
	private String url;

	public int getIs_take_survey() {
		return is_take_survey;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * True when is_take_survey is 0 or the URL is null or empty; any non-zero flag with a URL
	 * counts as valid.
	 */
	public boolean isInvalid() {
		return is_take_survey==0|| TextUtils.isEmpty(url);
	}

	public void setIs_take_survey(int is_take_survey) {
		this.is_take_survey = is_take_survey;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
