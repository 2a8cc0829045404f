/*
 * Empty class; only its type carries meaning to receivers.
 */
package com.caltebex.sns.event;

public class PostLogCatEvent {
}
