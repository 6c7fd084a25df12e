/*
 * An empty class that declares no fields or methods.
 */
package com.teldevex.videodownloaderfacebook.Utils;

public class MrDownloader {

}
