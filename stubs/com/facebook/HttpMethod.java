// Stand-in for Facebook's SDK (com.facebook): the Graph request methods.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
