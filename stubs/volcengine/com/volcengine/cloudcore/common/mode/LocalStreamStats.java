// Stand-in for the Volcengine cloud-game SDK (not served): statistics of the local stream.
package com.volcengine.cloudcore.common.mode;

public class LocalStreamStats {
}
