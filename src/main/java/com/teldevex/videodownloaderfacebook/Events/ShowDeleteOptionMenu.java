/*
 * A data-free event type; subscribers react to the type alone.
 */
package com.teldevex.videodownloaderfacebook.Events;

public class ShowDeleteOptionMenu {
}
