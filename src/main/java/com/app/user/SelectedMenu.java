package com.app.user;

/**
 * The gender filter of the nearby and live lists, with the code the requests send: all 1,
 * male 2, female 3 (as VideoListFragment maps GenderSelectDialog.GENDER).
 */
public enum SelectedMenu {
    All(1),
    Male(2),
    Female(3);

    public final int mType;

    SelectedMenu(int type) {
        mType = type;
    }
}
