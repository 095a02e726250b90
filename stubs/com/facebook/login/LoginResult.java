// Stand-in for Facebook's SDK (com.facebook.login): the result of a login.
package com.facebook.login;

public class LoginResult {

	LoginResult() {
	}
}
