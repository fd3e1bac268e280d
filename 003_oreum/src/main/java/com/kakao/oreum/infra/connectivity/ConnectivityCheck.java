/*
 * Contract for an availability test that reports failure by throwing ConnectivityException;
 * Checks.createChecks builds the Bluetooth check followed by the network check for the given
 * context.
 */
package com.kakao.oreum.infra.connectivity;

import android.content.Context;

import com.kakao.oreum.collect.Lists;

import java.util.Collection;

public interface ConnectivityCheck {
    void check() throws ConnectivityException;


    class Checks {
        public static Collection<ConnectivityCheck> createChecks(Context context) {
            return Lists
                    .copyOf(new ConnectivityCheck[]{new BluetoothCheck()
                            , new NetworkCheck(context)});
        }
    }
}
