// Stand-in for the Facebook SDK, which no registry serves: the outcome of a successful sign-in. The stand-in signs nobody in, so none is ever produced.
package com.facebook.login;

public final class LoginResult
{
}
