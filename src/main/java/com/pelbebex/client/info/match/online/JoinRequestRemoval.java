/*
 * Why a join request left the list. The server sends the ordinal, so the order here is the
 * protocol's; the lower-cased name picks the toast text.
 */
package com.pelbebex.client.info.match.online;

public enum JoinRequestRemoval {
    CANCELED,
    ACCEPTED,
    REJECTED,
    EXPIRED
}
