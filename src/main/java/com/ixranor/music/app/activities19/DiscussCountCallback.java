/*
 * A poll listener that asks the server whether newer messages exist after the discussion's
 * lastMessageId for its type. The reply message is parsed as a count. A positive count resets the
 * discussion's paging state and reloads its messages. A zero count leaves the screen untouched.
 */
package com.ixranor.music.app.activities19;

import com.ixranor.a.scheduler.PollListener;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;

final class DiscussCountCallback implements PollListener {

    final Active19Discuss discuss;

    DiscussCountCallback(final Active19Discuss discuss) {
        this.discuss = discuss;
    }

    @Override
    public final void onTick(String taskId) {
    }

    @Override
    public final void onResult(String taskId, Object data) {
        Integer count = (Integer) data;
        // For example, a count of 3 sets noMore, page 0 and loaded 2 before loadMessages, so the
        // reload starts from the first page.
        if (count > 0) {
            discuss.noMore = true;
            discuss.page = 0;
            discuss.loaded = 2;
            discuss.loadMessages();
        }
    }

    @Override
    public final Object fetchData(String taskId) {
        ApiResult result = MusicApi.fetchRaw(ApiUrls
                .isNewDataUrl(discuss.type, discuss.lastMessageId));
        // A blank message counts as 0. Otherwise the message goes through parseIntOrZero, so text
        // that is not a number also ends up as 0 and triggers no reload.
        return !StringUtils.isBlank(result.getMessage()) ? StringUtils
                .parseIntOrZero(result.getMessage()) : Integer.valueOf(0);
    }
}
