/*
 * Declares no members, so implementing it adds only a type.
 */
package com.evsaria.superb.video.player2;

public interface VideoBase {
}
