package com.lantafen.newlife.helper;

public class Constants {

    /**
     * The ordinals are sent as Message.what, so reordering or inserting entries changes the id of
     * every later request type.
     */
    public enum RequestType {
        Login,          // 0: 登录
        RefreshToken,   // 1: 刷新 Token

        OrderSign,      // 2: 订单签名
        VerifyOrder,    // 3: 校验订单结果
        NotifyDelivery, // 4: 通知发货完成

        GetUndeliveredOrders, // 获取未完成订单
        GetFinishedOrders,    // 获取已完成订单

        DownloadArchive, // 下载存档
        UploadArchive,   // 上传存档

        VerifyPurchaseToken, // 校验购买凭证
    }

}
