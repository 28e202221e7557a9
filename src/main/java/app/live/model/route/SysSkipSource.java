package app.live.model.route;

import app.live.uplive.select.GotoSource;

import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.utils.GotoStaticUtil;

/**
 * A jump asked for by a system letter: an in-app page, numbered by the letter's skip type.
 */
public class SysSkipSource implements GotoSource {
    public final LetterChatInfo.SysSkipInfo skipInfo;

    public SysSkipSource(LetterChatInfo.SysSkipInfo skipInfo) {
        this.skipInfo = skipInfo;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.LETTER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }

    @Override
    public int getPage() {
        return skipInfo == null ? -1 : skipInfo.type;
    }
}
