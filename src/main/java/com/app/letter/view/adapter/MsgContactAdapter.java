/*
 * Shows friends in a RecyclerView, either as a flat list or grouped under letter headers. For
 * grouping, addLetterIndex first lays down the headers A–Z and #. addFriendsSorted then inserts
 * each friend before the next letter's header, and cleanupHeaders drops empty groups and refreshes
 * the view. The items list mixes LetterHeader and AnchorFriend objects, and view types, binding
 * and positionOf all branch on each element's class. setFriends replaces everything with an
 * ungrouped list, and a non-empty searchKey highlights matching parts of nicknames.
 */
package com.app.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.match.listener.GameEventReporter;
import common.app.text.pinyin.PinyinIndex;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.fragment.InviteMemberFragment;
import com.app.user.account.AnchorFriend;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人按首字母分组显示
 */
public class MsgContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Holds header and friend rows in display order; positions in the RecyclerView are indexes
     * into this list.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * An empty string means names are shown plain; addFriendsSorted resets it.
     */
    public String searchKey = "";
    /**
     * When true, friend rows show the invite button, and a tap reports an event and opens chat
     * with mode 6 instead of 0.
     */
    public boolean showInvite = false;
    public MsgContactAdapter(Context context, boolean showInvite) {
        this(context);
        this.showInvite = showInvite;
    }


    public MsgContactAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    //对联系人列表进行分组，将联系人按首字母进行插入排序
    public void addFriendsSorted(List<AnchorFriend> friendList) {
        // The highlight is cleared because the list is being rebuilt. Friends already in items are
        // skipped. This method does not notify the view; cleanupHeaders does.
        searchKey = "";
        for (int i = 0; i < friendList.size(); i++) {
            if (!this.items.contains(friendList.get(i))) {
                // A friend with an empty nickname is appended at the end, which places them after
                // the # header.
                if (friendList.get(i).accountInfo.nickname.length() > 0) {
                    String firstLetter = friendList.get(i).accountInfo.nickname.substring(0, 1).toUpperCase();
                    // The first character, upper-cased, is looked up in the pinyin index. Entries
                    // of kind 3 and digits are appended at the end, which falls in the # group
                    // because # is the last header.
                    if (PinyinIndex.getInstance().lookup(firstLetter).size() > 0) {
                        PinyinIndex.PinyinEntry entry = PinyinIndex.getInstance().lookup(firstLetter).get(0);
                        if (entry.kind == 3
                                || ('0' <= firstLetter.charAt(0) && firstLetter.charAt(0) <= '9')) { //处理出现的特殊字符
                            this.items.add(friendList.get(i));
                            continue;
                        }

                        // The friend goes before the header of the following letter, so they land
                        // at the end of their own group. For example, initial B gives C, so the
                        // friend is inserted just before the C header, after any B friends already
                        // there. Initial Z uses # instead.
                        String upperString = entry.initial.substring(0, 1);
                        char sortedChar;
                        if (upperString.equals("Z")) {
                            sortedChar = '#';
                        } else {
                            sortedChar = (char) (upperString.charAt(0) + 1);
                        }
                        // 插入到下一个字母的组标题之前
                        int insertPos = this.items.indexOf(new LetterHeader(String.valueOf(sortedChar)));
                        if (insertPos != -1) {
                            this.items.add(insertPos, friendList.get(i));
                        } else {
                            this.items.add(friendList.get(i));
                        }
                    } else {
                        this.items.add(friendList.get(i));
                    }
                } else {
                    this.items.add(friendList.get(i));
                }
            }
        }
    }

    //设置联系人搜索字符串
    public void setSearchKey(String searchKey) {
        // This does not refresh the list; the highlight appears on the next bind.
        this.searchKey = searchKey;
    }

    //添加按首字母分组的首字母A-Z及#
    public void addLetterIndex() {
        // Appends 27 headers, A through Z and then #. It is meant to run on an empty list before
        // addFriendsSorted, whose insert positions depend on these headers.
        for (char i = 'A'; i <= 'Z'; i++) {
            this.items.add(new LetterHeader(String.valueOf(i)));
        }
        this.items.add(new LetterHeader("#"));
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<String> getLetters() {
        // Letters come back in list order; after cleanupHeaders, only letters that have friends
        // remain.
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof LetterHeader) {
                LetterHeader header = (LetterHeader) this.items.get(i);
                letters.add(header.letter);
            }
        }
        return letters;
    }

    //除去没有联系人的多余组标题，包括尾部多余的组标题
    public void cleanupHeaders() {
        // A header directly followed by another header has no friends, so it is removed and i
        // steps back to recheck the same index. For example, [A, a1, B, C, c1] becomes [A, a1, C,
        // c1]. Runs of headers shrink to their last member, which leaves at most one trailing
        // header for the check below.
        for (int i = 0; i < this.items.size() - 1; i++) {
            if (this.items.get(i) instanceof LetterHeader && this.items.get(i + 1) instanceof LetterHeader) {
                this.items.remove(i);
                i--;
            }
        }
        // Needs at least one item: on an empty list, get(size - 1) throws
        // IndexOutOfBoundsException.
        if (this.items.get(this.items.size() - 1) instanceof LetterHeader) {
            this.items.remove(this.items.size() - 1);
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getItemViewType(int position) {
        // Returns 1 for a header, 2 for a friend and 3 for anything else. onCreateViewHolder
        // builds holders only for 1 and 2.
        if (this.items.get(position) instanceof LetterHeader) {
            return 1;
        } else if (this.items.get(position) instanceof AnchorFriend) {
            return 2;
        } else {
            return 3;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            LetterHeader header = (LetterHeader) this.items.get(position);
            textViewHolder.titleText.setText(header.letter);
            // Rows are inflated without a parent, so their layout params may be null and are
            // created here at full screen width.
            ViewGroup.LayoutParams textParams = textViewHolder.root.getLayoutParams();
            if (textParams == null) {
                textParams = new ViewGroup.LayoutParams(ScreenUtils2.screenWidth(), -2);
            } else {
                textParams.width = ScreenUtils2.screenWidth();
            }
            // A height of -2 (wrap content) shows the header, and 0 collapses it while it stays in
            // items.
            textParams.height = header.visible ? -2 : 0;
            textViewHolder.root.setLayoutParams(textParams);
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            AnchorFriend friend = (AnchorFriend) this.items.get(position);
            if (TextUtils.isEmpty(this.searchKey)) {
                userViewHolder.nameText.setText(friend.accountInfo.nickname);
            } else {

                SpannableString highLightText = new SpannableString(friend.accountInfo.nickname);
                //处理部分匹配文本高亮
                for (int i = 0; i < friend.accountInfo.nickname.toLowerCase().length() - searchKey.length() + 1; i++) {
                    String temp = friend.accountInfo.nickname.toLowerCase().substring(i, i + searchKey.length());
                    if (temp.equals(searchKey.toLowerCase())) {
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.ff42ff));
                        CommonStrings.setSpanLength(searchKey, i, highLightText, span, i, 33);
                    }
                }
                userViewHolder.nameText.setText(highLightText);

            }
            userViewHolder.avatar.loadImageSized(friend.accountInfo.face, com.ralviria.recordlib.R.drawable.default_icon);
            userViewHolder.avatar.setVirefiedImg(friend.accountInfo.badgeUrl);
            userViewHolder.avatar.setLabelSize(ScreenUtils2.toPx(16.0f), ScreenUtils2.toPx(16.0f));
            // Width is forced to screen width even when params already exist, because the inflated
            // row has no parent to size it.
            ViewGroup.LayoutParams userParams = userViewHolder.root.getLayoutParams();
            if (userParams == null) {
                userParams = new ViewGroup.LayoutParams(ScreenUtils2.screenWidth(), -2);
            }
            userParams.width = ScreenUtils2.screenWidth();
            userViewHolder.root.setLayoutParams(userParams);
            // The divider shows only when the next row is also a friend. It is hidden before a
            // header and on the last row.
            if (position + 1 != this.items.size() && (this.items.get(position + 1) instanceof AnchorFriend)) {
                userViewHolder.line.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.line.setVisibility(View.GONE);
            }
            // The listener is rebuilt on each bind, so it captures the friend currently shown in
            // this recycled holder.
            userViewHolder.root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // In invite mode a game event is reported before the chat opens, and chat mode
                    // 6 is passed instead of 0.
                    if (showInvite) GameEventReporter.reportGameEvent((byte) 7, 1, "0");
                    LetterChatAct.startChat((Activity) context, 0, InviteMemberFragment.toUserInfo(friend),
                            showInvite ? 6 : 0, false);
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The null parent means layout params from the XML root are not applied;
            // onBindViewHolder sets the width instead.
            View view = this.inflater.inflate(R.layout.item_msg_contact_txt, null);
            return new TextViewHolder(view);
        } else if (viewType == 2) {
            View userView = this.inflater.inflate(R.layout.item_msg_contact_user, null);
            // Invite button visibility is fixed when the holder is created, so changing showInvite
            // later does not affect existing holders.
            userView.findViewById(R.id.btn_invite).setVisibility(showInvite ? View.VISIBLE : View.GONE);
            return new UserViewHolder(userView);
        } else {
            return null;
        }
    }

    public void setFriends(List<AnchorFriend> friendList) {
        // Builds a flat list with no headers, dropping duplicates, then refreshes the view.
        this.items.clear();
        for (int i = 0; i < friendList.size(); ++i) {
            if (!this.items.contains(friendList.get(i))) {
                this.items.add(friendList.get(i));
            }
        }
        this.notifyDataSetChanged();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView titleText;

        public TextViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.msg_contact_txt);
            this.root = view;
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public View line;
        public TextView nameText;
        public View root;

        public UserViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.msg_contact_username);
            this.avatar = (RoundImageView) view.findViewById(R.id.msg_contact_img);
            this.line = view.findViewById(R.id.msg_contact_line);
            this.root = view;
        }
    }

    /**
     * A group title row. Its visible flag only changes the row height at bind time.
     */
    public static class LetterHeader {
        public String letter;
        public boolean visible;

        public LetterHeader(String letter) {
            this.letter = letter;
            this.visible = true;
        }

        /**
         * A header equals another header, or a plain String, with the same letter. This lets
         * indexOf(new LetterHeader(...)) and positionOf(String) find headers.
         */
        public boolean equals(Object o) {
            if (o instanceof LetterHeader) {
                return ((LetterHeader) o).letter.equals(this.letter);
            }
            return o instanceof String ? ((String) o).equals(this.letter) : false;
        }
    }

    /**
     * Returns the index of the first header whose letter equals the argument, or of an Integer
     * element whose decimal text equals it, or -1 if there is none.
     */
    public int positionOf(String letter) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof LetterHeader && items.get(i).equals(letter)) {
                return i;
            }
            if (items.get(i) instanceof Integer && items.get(i).toString().equals(letter)) {
                return i;
            }
        }
        return -1;
    }
}
