// Stand-in for the Facebook SDK, which no registry serves: the error a failed sign-in attempt reports.
package com.facebook;

public class FacebookException extends RuntimeException
{
}
