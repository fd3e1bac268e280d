/*
 * Sits between callers and the AltBeaconMonitor, which exists only once the bridge is bound. Each
 * BeaconMonitor call except connect and disconnect is wrapped in a DeferredTask. The task's
 * execute calls one of the *Now methods, which forward to the current delegate. After
 * clearDelegate, new calls queue again.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import com.kakao.oreum.infra.beacon.BeaconListener;
import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.infra.beacon.BeaconRegion;
import com.kakao.oreum.check.Preconditions;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 서비스가 bind되기 전에 BeaconMonitor 인터페이스의 작업들이 요청되면 DeferredTask 객체로 등록해두었다가
 * delegate가 설정되면 실행한다. addListener 요청도 다른 작업들과 마찬가지로 DeferredTask로 구성.
 */
class BeaconMonitorProxy implements BeaconMonitor {
	private static final Logger LOG = LoggerFactory.getLogger(BeaconMonitorProxy.class);

	private BeaconMonitor delegate;
	/**
	 * FIFO queue of calls made without a delegate. For example, addListener(L) then
	 * startRanging(R) queue two tasks; setDelegate(d) runs d.addListener(L), then
	 * d.startRanging(R), then empties the list.
	 */
	private final List<BeaconMonitorProxy.DeferredTask> pendingTasks;

	public BeaconMonitorProxy() {
		this.pendingTasks = new ArrayList<>();
	}

	public void setDelegate(BeaconMonitor delegate) {
		Preconditions.checkNotNull(delegate);
		this.delegate = delegate;
		// Flushing must come after the assignment, because the tasks call the *Now methods, which
		// dereference delegate.
		this.flushPending();
	}

	public void clearDelegate() {
		this.delegate = null;
	}

	public boolean hasDelegate() {
		return this.delegate != null;
	}

	@Override
	public void startMonitoring(BeaconRegion region) {
		this.runOrDefer(StartMonitoringTask.create(this, region));
	}

	@Override
	public void stopMonitoring(BeaconRegion region) {
		this.runOrDefer(StopMonitoringTask.create(this, region));
	}

	@Override
	public void startRanging(BeaconRegion region) {
		this.runOrDefer(StartRangingTask.create(this, region));
	}

	@Override
	public void stopRanging(BeaconRegion region) {
		this.runOrDefer(StopRangingTask.create(this, region));
	}

	@Override
	public void addListener(BeaconListener listener) {
		this.runOrDefer(AddListenerTask.create(this, listener));
	}

	@Override
	public void connect() {
		// Not queued: with no delegate, connect and disconnect do nothing.
		if(this.delegate != null) {
			this.delegate.connect();
		}
	}

	@Override
	public void disconnect() {
		if(this.delegate != null) {
			this.delegate.disconnect();
		}
	}

	private void runOrDefer(BeaconMonitorProxy.DeferredTask task) {
		if(this.delegate == null) {
			this.pendingTasks.add(task);
		} else {
			task.execute();
		}
	}

	/**
	 * Each task runs inside its own try, so a failing task is logged and the rest still run. The
	 * list is cleared only after all have run.
	 */
	private void flushPending() {
		for (BeaconMonitorProxy.DeferredTask task : this.pendingTasks) {
			try {
				task.execute();
			} catch (Exception e) {
				BeaconMonitorProxy.LOG.info("Fail to execute deffered tasks", e);
			}
		}
		this.pendingTasks.clear();
	}

	/**
	 * Called only from tasks, which run only while delegate is set.
	 */
	final void startMonitoringNow(BeaconRegion region) {
		delegate.startMonitoring(region);
	}

	final void stopMonitoringNow(BeaconRegion region) {
		delegate.stopMonitoring(region);
	}

	final void startRangingNow(BeaconRegion region) {
		delegate.startRanging(region);
	}

	final void stopRangingNow(BeaconRegion region) {
		delegate.stopRanging(region);
	}

	void addListenerNow(BeaconListener listener) {
		delegate.addListener(listener);
	}

	interface DeferredTask {
		void execute();
	}
}
