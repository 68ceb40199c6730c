/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.teltaria.zhanqiAndroidTv.common.https.bean;

public class RoomInfoVerification {
}
