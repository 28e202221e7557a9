package app.recharge.model;

/**
 * 구매할 물건의 선물 정보
 */
public class Gift {
    /**
     * Filled by ProductInfo.parseGift from "img" and "account".
     */
    public String imageUrl; // 이미지 URL
    public int count; // 숫자
}
