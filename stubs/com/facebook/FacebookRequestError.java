// Stand-in for Facebook's SDK (com.facebook): a Graph error, code and message.
package com.facebook;

public class FacebookRequestError {

	private final int miErrorCode;
	private final String msErrorMessage;

	FacebookRequestError(int iErrorCode, String sErrorMessage) {
		miErrorCode = iErrorCode;
		msErrorMessage = sErrorMessage;
	}

	public int getErrorCode() {
		return miErrorCode;
	}

	public String getErrorMessage() {
		return msErrorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: errorCode: " + miErrorCode + ", errorMessage: " + msErrorMessage + "}";
	}
}
