// Stand-in for Facebook's SDK (com.facebook): the SDK's runtime exception.
package com.facebook;

public class FacebookException extends RuntimeException {
}
