/*
 * Stand-in for the Seegle camera SDK's CM_AudioManagerListener: CM_MonitorActivity implements it
 * and overrides nothing, and the stand-in plays no audio, so it declares no methods.
 */
package com.seegle.monitor.center.audiomgr;

public interface CM_AudioManagerListener {
}
