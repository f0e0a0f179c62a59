package com.elbelor.sdk;

/**
 * What an event's payload is built with. No payload reads anything from it yet.
 */
public final class UserInfo {
}
