/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.teldevex.videodownloaderfacebook;

public class DataBindingTriggerClass{
}
