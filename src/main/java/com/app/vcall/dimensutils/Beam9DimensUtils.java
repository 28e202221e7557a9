/*
 * Lays out a 3-column grid of up to nine cells and decides, for a given mode, which cells are used
 * and in what display order. getCellRect turns a cell index into pixel bounds. toDisplayIndex
 * moves the centre cell to the front in every mode but NINE_MODE. isIndexEnabled marks the cells a
 * mode leaves empty. resolveMode picks a NineBeamMode from a seat count or a string key, or leaves
 * the choice to parseMode, which knows fewer keys. Input that matches no mode ends at NINE_MODE.
 */
package com.app.vcall.dimensutils;

import android.graphics.Rect;

import com.app.live.utils.CommonsSDK;

public class Beam9DimensUtils {

    /**
     * Index 4 is the centre of the 3x3 grid: row 4/3 = 1 and column 4%3 = 1 under getCellRect.
     */
    public static int defaultIndex = 4;

    public static Rect getCellRect(int curIndex) {
        // Cells are 122 px squares on a 123 px pitch, so there is a 1 px gap, and the grid starts
        // 72 px down. Example: index 4 gives top 72 + 1*123 = 195 and left 1*123 = 123, so the
        // Rect is (123, 195, 245, 317).
        int top = 72 + (curIndex / 3) * 123;
        int left = (curIndex % 3) * 123;
        return new Rect(left, top, left + 122, top + 122);
    }

    public static int toDisplayIndex(NineBeamMode mode,int index){
        // Outside NINE_MODE, index 4 becomes 0, indexes 0 to 3 move up by one (2 becomes 3), and 5
        // to 8 are unchanged.
        if(mode == NineBeamMode.NINE_MODE){
            return index;
        }else{
            if(index==4){
                return 0;
            }else if(index>4){//索引大于4的返回原值
                return index;
            }else{//索引小于4的加1
                return index+1;
            }
        }
    }

    //返回true表示该位置在此模式下不使用
    public static boolean isIndexEnabled(int index,NineBeamMode mode){
        // Each mode keeps the centre cell 4 plus the lowest other indexes, matching the order
        // toDisplayIndex gives. TWO_MODE keeps 4 and 0, SIX_MODE keeps 4, 0 to 3 and 5, and
        // NINE_MODE keeps every cell. A null mode matches no branch and reports every index as
        // unused.
        if(mode == NineBeamMode.TWO_MODE){
            return  index==4|| index==0?false:true;
        }else if(mode == NineBeamMode.FOUR_MODE){
            return  index==4|| index==0|| index==1|| index==2?false:true;
        }else if(mode == NineBeamMode.ONE_MODE){
            return  index==4?false:true;
        }else if(mode == NineBeamMode.THREE_MODE){
            return  index==4|| index==0|| index==1?false:true;
        }else if(mode == NineBeamMode.FIVE_MODE){
            return  index==4||index==0||index==1||index==2||index==3?false:true;
        }else if(mode == NineBeamMode.SIX_MODE){
            return  index==4|| index==0|| index==1|| index==2||index==3|| index==5?false:true;
        }else if(mode == NineBeamMode.SEVEN_MODE){
            return  index==4|| index==0|| index==1|| index==2||index==3||index==5|| index==6?false:true;
        }else if(mode == NineBeamMode.EIGHT_MODE){
            return  index==4|| index==0|| index==1|| index==2||index==3||index==5||index==6||index==7?false:true;
        }else if(mode == NineBeamMode.NINE_MODE){
            return false;
        }
        return  true;
    }

    public static NineBeamMode parseMode(String modeKey){
        // Only the two, four and six mode keys are recognised, ignoring case. Any other key,
        // including null, for which String.equalsIgnoreCase returns false, yields NINE_MODE.
        NineBeamMode mode = NineBeamMode.NINE_MODE ;
        if(NineBeamMode.TWO_MODE.getModeKey().equalsIgnoreCase(modeKey)){
            mode = NineBeamMode.TWO_MODE ;
        }else if(NineBeamMode.FOUR_MODE.getModeKey().equalsIgnoreCase(modeKey)){
            mode = NineBeamMode.FOUR_MODE;
        }else if(NineBeamMode.SIX_MODE.getModeKey().equalsIgnoreCase(modeKey)){
            mode = NineBeamMode.SIX_MODE;
        }
        return mode;
    }

    public static NineBeamMode resolveMode(String modeKey,int modeValue){
        if(CommonsSDK.isCheezProduct()) {
            // A positive modeValue is matched against each mode's maxNum and modeKey is not read.
            // So 3 gives THREE_MODE, while 9 or a count with no mode stays NINE_MODE.
            if(modeValue>0){
                NineBeamMode mode = NineBeamMode.NINE_MODE ;
                mode = modeValue==NineBeamMode.TWO_MODE.getMaxNum()?NineBeamMode.TWO_MODE:
                        modeValue==NineBeamMode.FOUR_MODE.getMaxNum()?NineBeamMode.FOUR_MODE:
                                modeValue==NineBeamMode.ONE_MODE.getMaxNum()?NineBeamMode.ONE_MODE:
                                        modeValue==NineBeamMode.SIX_MODE.getMaxNum()?NineBeamMode.SIX_MODE:
                                                modeValue==NineBeamMode.THREE_MODE.getMaxNum()?NineBeamMode.THREE_MODE:
                                                        modeValue==NineBeamMode.FIVE_MODE.getMaxNum()?NineBeamMode.FIVE_MODE:
                                                                modeValue==NineBeamMode.SEVEN_MODE.getMaxNum()?NineBeamMode.SEVEN_MODE:
                                                                        modeValue==NineBeamMode.EIGHT_MODE.getMaxNum()?NineBeamMode.EIGHT_MODE:
                                                                                mode;
                return mode;
            }else {
                NineBeamMode mode = NineBeamMode.NINE_MODE ;
                // With no positive count, the key is compared case-insensitively in the order
                // written, and NINE_MODE is the result when nothing matches.
                mode = NineBeamMode.TWO_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.TWO_MODE:
                        NineBeamMode.ONE_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.ONE_MODE:
                                NineBeamMode.FOUR_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.FOUR_MODE:
                                        NineBeamMode.SIX_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.SIX_MODE:
                                                NineBeamMode.THREE_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.THREE_MODE:
                                                        NineBeamMode.FIVE_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.FIVE_MODE:
                                                                NineBeamMode.SEVEN_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.SEVEN_MODE:
                                                                        NineBeamMode.EIGHT_MODE.getModeKey().equalsIgnoreCase(modeKey)?NineBeamMode.EIGHT_MODE:
                                                                                mode;
                return mode;
            }
        }else{
            return parseMode(modeKey);
        }
    }

    /**
     * Each constant pairs a seat count, which resolveMode reads, with a key string, which
     * parseMode and resolveMode read.
     */
    public enum NineBeamMode{
        TWO_MODE(2,"two_mode"),FOUR_MODE(4,"four_mode"),SIX_MODE(6,"six_mode"),NINE_MODE(9,"nine_mode"),
        ONE_MODE(1,"one_mode"),THREE_MODE(3,"three_mode"),FIVE_MODE(5,"five_mode"),SEVEN_MODE(7,"seven_mode"),EIGHT_MODE(8,"five_mode");

        public int maxNum = 9;
        public String modeKey = "nine_beam";

        NineBeamMode(int maxNum,String modeKey){
            this.maxNum = maxNum;
            this.modeKey = modeKey;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public String getModeKey() {
            return modeKey;
        }

        @Override
        public String toString() {
            return "NineBeamMode{" +
                    "maxNum=" + maxNum +
                    ", modeKey='" + modeKey + '\'' +
                    '}';
        }
    }

}
