/*
 * Checks the feedback screen opened from the account tab. A valid entry is posted once and closes
 * the screen. Empty, too short, overlong or failed input leaves the screen open, with nothing
 * stored on the server.
 */
package com.solraDor.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void feedbackIsSentThankedAndClosed() {
        FeedbackActivity feedback = openFeedback(launchLoggedIn("dealer01"));
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("出价记录希望能按时间排序");
        click(feedback, R.id.tvConfirm);
        waitFor("the thanks", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one entry is stored, carrying the typed text, dealer01's user id 1001 and source
        // 11.
        assertEquals(1, server.feedback().size());
        assertEquals("出价记录希望能按时间排序", server.feedback().get(0).get("content").getAsString());
        assertEquals(1001L, server.feedback().get(0).get("userId").getAsLong());
        assertEquals(11, server.feedback().get(0).get("source").getAsInt());
    }

    @Test
    public void emptyShortAndLongFeedbackIsRefused() {
        FeedbackActivity feedback = openFeedback(launchLoggedIn("dealer01"));
        EditText input = (EditText) feedback.findViewById(R.id.etFeedback);
        click(feedback, R.id.tvConfirm);
        assertEquals("您还未输入反馈建议", ShadowToast.getTextOfLatestToast());
        // Four characters fall below the six-character minimum, so this input is refused with a
        // toast.
        input.setText("很好用啊");
        click(feedback, R.id.tvConfirm);
        assertEquals("您输入的建议不能少于6个字", ShadowToast.getTextOfLatestToast());
        // The new String is 501 NUL characters replaced by one repeated character. The field keeps
        // only 500 of them.
        input.setText(new String(new char[501]).replace('\0', '好'));
        assertEquals("the field takes 500 characters at most", 500, input.length());
        settled();
        // None of the refused attempts reached the server.
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void anErrorReplyIsAFailedSubmission() {
        FeedbackActivity feedback = openFeedback(launchLoggedIn("dealer01"));
        // The error reply is primed for the next request on service 10017 only.
        server.replyNext(10017, ERROR_REPLY);
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("出价记录希望能按时间排序");
        click(feedback, R.id.tvConfirm);
        waitFor("the failure", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // After the failure, the typed text stays in the field.
        assertEquals("出价记录希望能按时间排序", text(feedback, R.id.etFeedback));
    }

    private FeedbackActivity openFeedback(MainActivity main) {
        account(main).findViewById(R.id.llFeedback).performClick();
        return startNext(FeedbackActivity.class);
    }
}
