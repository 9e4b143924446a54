/*
 * Filters player events and hands the remaining ones to SqmManager. A lazily created singleton
 * receives each event number with its Bundle. handleEvent drops progress updates that are still
 * changing, and any event whose switch in the current FirstEventEnableParam is off. It forwards
 * the rest, including every event number not listed, to SqmManager.dispatchPlayerInfo. init passes
 * a Context to SqmUploader, and the remaining methods read settings from SqmManager.
 */
package com.ixvevik.player.report;

import android.content.Context;
import android.os.Bundle;

import com.ixvevik.player.sqm.SqmManager;
import com.ixvevik.player.sqm.SqmUploader;
import com.ixvevik.player.sqm.event.FirstEventEnableParam;

public class EventDispatcher {
    public static EventDispatcher getInstance()
    {
        // SingletonHolder is initialized on the first call here, so INSTANCE is created once,
        // lazily, through JVM class initialization.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder
    {
        private static final EventDispatcher INSTANCE = new EventDispatcher();
    }

    /**
     * bundle is read only for event 20000001, where a null bundle would throw
     * NullPointerException; other events pass it on unchanged. Example: event 26100004 with
     * isBufferingStartEnabled() false returns early, and nothing reaches SqmManager.
     */
    public void handleEvent(int event, Bundle bundle)
    {
        // Events switched off in the first-event parameters are not forwarded
        switch (event) {
            case 20000001: {
                // While the Bundle flags the progress as still changing, the event is dropped; a
                // missing key reads as false, so the event is forwarded.
                if (bundle.getBoolean("MG_MSG_PROGRESS_CHANGING")) {
                    return;
                }
                break;
            }

            case 26100000: {
                // The parameters are fetched from SqmManager again for each event, so a change to
                // them applies from the next call on.
                if(!getFirstEventParam().isInitialEventEnabled()) {
                    return;
                }
                break;
            }

            case 26100002: {
                if(!getFirstEventParam().isSessionCreatedEnabled()) {
                    return;
                }
                break;
            }

            case 26100003: {
                if(!getFirstEventParam().isSessionAllocatedEnabled()) {
                    return;
                }
                break;
            }

            case 26100004: {
                if(!getFirstEventParam().isBufferingStartEnabled()) {
                    return;
                }
                break;
            }

            case 26100005: {
                if(!getFirstEventParam().isHttpResponseHeaderEnabled()) {
                    return;
                }
                break;
            }

            case 26100006: {
                if(!getFirstEventParam().isHttpResponseFailEnabled()) {
                    return;
                }
                break;
            }

            case 26100007: {
                if(!getFirstEventParam().isNotFoundEnabled()) {
                    return;
                }
                break;
            }

            case 26100008: {
                if(!getFirstEventParam().isFirstVideoFrameDecodedEnabled()) {
                    return;
                }
                break;
            }

            case 26100009: {
                if(!getFirstEventParam().isSurfaceCreateStartEnabled()) {
                    return;
                }
                break;
            }

            case 26100010: {
                if(!getFirstEventParam().isSurfaceCreateEndEnabled()) {
                    return;
                }
                break;
            }

            case 26100011: {
                if(!getFirstEventParam().isPlayerStartPreparingEnabled()) {
                    return;
                }
                break;
            }

            case 26100012: {
                if(!getFirstEventParam().isPlayerPreparedEnabled()) {
                    return;
                }
                break;
            }

            case 26100013: {
                if(!getFirstEventParam().isVideoFrameRenderedEnabled()) {
                    return;
                }
                break;
            }

            case 26100017: {
                if(!getFirstEventParam().isVideoFirstRenderEnabled()) {
                    return;
                }
                break;
            }

            case 30000008: {
                if(!getFirstEventParam().isPerformanceDataEnabled()) {
                    return;
                }
                break;
            }

            // Event numbers with no case here are always forwarded.
            default:
                break;
        }

        SqmManager.getInstance().dispatchPlayerInfo(event, bundle);
    }

    public void init(Context context) {
        SqmUploader.init(context);
    }

    public boolean isSqmEnabled() {
        return SqmManager.getInstance().isSqmEnabled();
    }

    public FirstEventEnableParam getFirstEventParam() {
        // Returned as SqmManager gives it; handleEvent calls this for every gated event.
        return SqmManager.getInstance().getFirstEventParam();
    }
}
