/*
 * Produces the common header list used both on the API endpoint and on the token request: user
 * agent, a JSON UTF-8 content type, and an Oreum-CID value that DeviceIdentifier derives from the
 * Android context.
 */
package com.kakao.oreum.tamra.auth.header;

import android.content.Context;

import com.kakao.oreum.collect.Lists;
import com.kakao.oreum.http.Header;
import com.kakao.oreum.tamra.internal.env.DeviceIdentifier;
import com.kakao.oreum.tamra.internal.device.UserAgent;

import java.util.List;

public final class HeaderFactory {

    public static List<Header> defaultHeaders(Context context) {
        return Lists.copyOf(
                Header.of("User-Agent", UserAgent.get()),
                Header.of("Content-Type", "application/json; charset=UTF-8"),
                Header.of("Oreum-CID", DeviceIdentifier.identifierFor(context))
        );
    }

}
