package com.teltaria.framework.event;

/**
 * Posted when the server rejects the session token.
 */
public class LoginExpiredEvent {
}
