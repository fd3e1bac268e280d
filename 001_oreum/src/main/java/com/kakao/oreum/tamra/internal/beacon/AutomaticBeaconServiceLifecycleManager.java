package com.kakao.oreum.tamra.internal.beacon;

import android.app.Application;

import com.kakao.oreum.infra.device.ActivityForeground;

/**
 * 애플리케이션의 포그라운드/백그라운드 전환에 따라 비콘 서비스를 재개하거나 일시정지하는 클래스
 */
public class AutomaticBeaconServiceLifecycleManager {
    /**
     * Not null-checked here, so a null service fails only at the first foreground or background
     * transition.
     */
    private final AbstractBeaconService beaconService;

    public AutomaticBeaconServiceLifecycleManager(AbstractBeaconService beaconService) {
        this.beaconService = beaconService;
    }

    /**
     * 전달 받은 Application이 포그라운드로 전환되면 비콘 서비스를 재개하고,
     * 백그라운드로 전환되면 일시정지한다.
     *
     * @param application 탐지 대상 application
     */
    public void startManaging(Application application) {
        // The listener keeps a reference to beaconService, and nothing here removes it, so every
        // later transition resumes or pauses the service.
        ActivityForeground.binding(application).registerForegroundListener(new ActivityForeground.Listener() {
            @Override
            public void onBecameForeground() {
                beaconService.onResume();
            }

            @Override
            public void onBecameBackground() {
                beaconService.onPause();
            }
        });
    }

}
