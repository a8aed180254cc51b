/*
 * A final class with no members, so its instances carry no data.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

public final class EmptyResponse {
}
