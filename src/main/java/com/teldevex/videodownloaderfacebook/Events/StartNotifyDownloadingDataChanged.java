/*
 * Carries no data; posting an instance is the whole signal.
 */
package com.teldevex.videodownloaderfacebook.Events;

public class StartNotifyDownloadingDataChanged {
}
