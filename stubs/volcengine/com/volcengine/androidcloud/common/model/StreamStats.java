// Stand-in for the Volcengine cloud-game SDK (not served): statistics of the remote stream.
package com.volcengine.androidcloud.common.model;

public class StreamStats {
}
