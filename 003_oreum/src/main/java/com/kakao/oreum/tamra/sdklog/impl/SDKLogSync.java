/*
 * Uploads queued SDK log entries to the "/sdklog" endpoint and, when autoSync is on, sends the
 * device's MAC addresses until one upload succeeds. Each run takes the current time as a
 * threshold, reads the entries logged before it from SdkLogStore and hands them to sendEntries on
 * a task. On success, the entries up to the threshold are deleted and the threshold is recorded in
 * SyncStore as the last sync time. Uploads happen only on WiFi; otherwise the entries wait for a
 * later run.
 */
package com.kakao.oreum.tamra.sdklog.impl;

import com.kakao.oreum.collect.FluentIterable;
import com.kakao.oreum.task.Tasks;
import com.kakao.oreum.task.ErrorHandlers;
import com.kakao.oreum.http.Endpoint;
import com.kakao.oreum.http.HttpMethod;
import com.kakao.oreum.http.StatusLine;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.schedule.Duration;
import com.kakao.oreum.schedule.Schedulers;
import com.kakao.oreum.infra.cache.SdkLogStore;
import com.kakao.oreum.infra.cache.SyncStore;
import com.kakao.oreum.infra.connectivity.NetworkCheck;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.tamra.error.TamraException;
import com.kakao.oreum.tamra.sdklog.SDKLogEntry;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKLogSync {
    private static final Logger logger = LoggerFactory.getLogger(SDKLogSync.class);

    private final SyncStore recordStore;
    private final SdkLogStore queue;
    private final Endpoint httpClient;
    private final Clock clock;
    private final DateFormat dateFormat;
    private final NetworkCheck network;
    /**
     * Set once an MA upload succeeds; run then stops scheduling further MA uploads.
     */
    private boolean sent;
    private boolean autoSync;

    public SDKLogSync(SyncStore recordStore, SdkLogStore queue,
                      Endpoint httpClient, Clock clock,
                      DateFormat dateFormat, NetworkCheck network, int syncPeriodInSec, boolean autoSync) {
        this.recordStore = recordStore;
        this.queue = queue;
        this.httpClient = httpClient;
        this.clock = clock;
        this.dateFormat = dateFormat;
        this.network = network;
        this.autoSync = autoSync;
        // periods below one second fall back to 300 seconds
        int second = syncPeriodInSec < 1 ? 300 : syncPeriodInSec;
        Schedulers
                .schedule(Duration.ofSeconds(second)
                        , Tasks.toExecutable(this::run));
    }

    void run() {
        logger.info("SDKLogSync run scheduled.");
        // The threshold is taken before the queue is read, so entries logged while the upload is
        // in flight are newer than it and survive the later deleteBefore.
        Date syncThreshold = clock.now();
        List<SDKLogEntry> entries = queue.findBefore(syncThreshold);
        if (!entries.isEmpty()) {
            submitEntries(entries, syncThreshold);
        } else {
            // With nothing to send, the threshold is still recorded as the last sync time.
            recordStore.setSdkLogLastTime(syncThreshold);
        }
        // With autoSync on, each run tries the MA upload again until one succeeds.
        if (autoSync && !sent) {
            scheduleMaSync();
        }
    }

    void submitEntries(final List<SDKLogEntry> entries, final Date syncThreshold) {
        // Any failure is reported as a TamraException with the cause attached.
        Tasks.execute(() -> sendEntries(entries, syncThreshold),
                ErrorHandlers.wrap(SDKLogSync::wrapSyncFailure));
    }

    /**
     * Converts each entry with toJson and folds the results into one JSONArray. Two entries give
     * "[{...},{...}]", and an empty list gives "[]", which sendEntries treats as nothing to send.
     */
    String toJsonString(List<SDKLogEntry> entries) {
        return FluentIterable.from(entries)
                .transform(this::toJson)
                .fold((jsonArray, json) -> jsonArray.put(json), new JSONArray()).toString();
    }

    void scheduleMaSync() {
        Tasks.execute(() -> sendMa(),
                ErrorHandlers.wrap(SDKLogSync::wrapMaFailure));
    }

    /**
     * Builds a one-element array. Its entry has action "macAddresses", the MAC map as a query
     * string, and the current time formatted by dateFormat. Returns null when a JSONException is
     * caught.
     */
    String buildMacJson() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "macAddresses");
            jsonObject.put("param", toQuery(network.getMacAddresses()));
            jsonObject.put("issuedAt", dateFormat.format(clock.now()));
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (JSONException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Joins the map entries as key=value with "&" between them, in the map's iteration order. Two
     * entries give "a=1&b=2", and an empty map gives an empty string.
     */
    String toQuery(Map<String, String> params) {
        StringBuilder macAddress = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {

            if (macAddress.length() > 0) {
                macAddress.append("&");
            }
            macAddress.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        return macAddress.toString();
    }

    static Exception wrapMaFailure(Exception cause) {
        return new TamraException("Fail to submit MA", cause);
    }

    final void sendMa() throws Exception {
        if (network.isWifi()) {
            String jsonString = buildMacJson();
            if ("[]".equals(jsonString.trim())) {
                return;
            }
            StatusLine statusLine = httpClient
                    .request("/sdklog")
                    .body(jsonString)
                    .send(HttpMethod.POST)
                    .getStatus();

            if (statusLine.isSuccessful()) {
                sent = true;
                logger.info("MA sent successfully.");
            } else {
                logger.error("fail to submit MA - {}", statusLine.getStatusCode());
            }

        } else {
            logger.info("WiFi is not activated");
        }
    }


    private JSONObject toJson(final SDKLogEntry entry) {
        final JSONObject jsonObject = new JSONObject();
        // Filling runs through Tasks.execute, and wrapMessageFailure maps any failure. That
        // wrapper keeps only the cause's message and does not attach the cause itself.
        Tasks.execute(() -> fillJson(jsonObject, entry),
                ErrorHandlers.wrap(SDKLogSync::wrapMessageFailure));
        return jsonObject;
    }

    static Exception wrapMessageFailure(Exception cause) {
        return new TamraException(cause.getMessage());
    }

    private void fillJson(JSONObject jsonObject, SDKLogEntry entry) throws Exception {
        jsonObject.put("action", entry.getAction());
        jsonObject.put("param", entry.getParam());
        jsonObject.put("issuedAt", dateFormat.format(entry.getIssuedAt()));
    }

    static Exception wrapSyncFailure(Exception cause) {
        return new TamraException("Fail to submit SDKLog", cause);
    }

    final void sendEntries(List entries, Date syncThreshold) throws Exception {
        // WIFI가 활성화 되어있는지 확인한다.
        if (network.isWifi()) {
            String jsonString = toJsonString(entries);
            // Guards against an empty array, although run only submits non-empty lists.
            if ("[]".equals(jsonString.trim())) {
                return;
            }

            StatusLine statusLine = httpClient
                    .request("/sdklog")
                    .body(jsonString)
                    .send(HttpMethod.POST)
                    .getStatus();

            // Only a successful status deletes the entries and advances the last sync time. On
            // failure the entries stay queued, and a later run picks them up again.
            if (statusLine.isSuccessful()) {
                logger.info("SDKLog synced successfully.");
                queue.deleteBefore(syncThreshold);
                recordStore.setSdkLogLastTime(syncThreshold);
            } else {
                logger.error("fail to submit SDKLog - {}", statusLine.getStatusCode());
            }

        } else {
            logger.info("WiFi is not activated");
        }

    }
}
