/*
 * Launches the app from its launcher intent over a seeded store and checks where it lands: the
 * tutorial on a first run, the inbox afterwards, and the inbox's first page of conversations and
 * its paging on scroll.
 */
package com.zalrarex.messenger.sms;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ui.activity.TutorialActivity;
import com.zalrarex.messenger.sms.ultils.ShareUltils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The first run and the inbox, from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
    }

    @Test
    public void firstRunOffersChooseAndSkipThenSkipOpensTheInbox() throws Exception {
        // With no first open recorded, launch shows the tutorial.
        Activity a = Screen.launch();
        assertTrue(a instanceof TutorialActivity);
        List<String> texts = Screen.texts(a.getWindow().getDecorView());
        assertTrue(texts.contains("Choose") && texts.contains("Skip"));
        // Skip also writes the first-run defaults: three quick-reply templates and the right
        // bubble colour.
        a = Screen.tap(a, "skip");
        assertTrue(a instanceof InboxActivity);
        assertArrayEquals(new String[]{"Call me back, now!", "Call me later.", "I'm busy!"}, ShareUltils.getIntance().getListTemplates());
        assertEquals(Color.parseColor("#5A7CFC"), ShareUltils.getIntance().getInt("bb_r"));
    }

    @Test
    public void chooseWhenTheAppIsAlreadyTheDefaultOpensTheInbox() throws Exception {
        // Choosing, when the app is already the default messaging app, goes straight on to the
        // inbox.
        assertTrue(Screen.tap(Screen.launch(), "choose") instanceof InboxActivity);
    }

    @Test
    public void laterStartsGoStraightToTheInbox() throws Exception {
        // Records the first open as done, so launch skips the tutorial.
        ShareUltils.getIntance().putFristOpen();
        assertTrue(Screen.launch() instanceof InboxActivity);
    }

    @Test
    public void inboxListsTheSeededConversationsAndPagesOnScroll() throws Exception {
        ShareUltils.getIntance().putFristOpen();
        InboxActivity inbox = (InboxActivity) Screen.launch();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.rListThread);
        // One page of 15 conversations out of the 18 seeded.
        assertEquals(15, list.getAdapter().getItemCount());
        List<String> texts = Screen.texts(list);
        assertTrue(texts.contains("Alice Nguyen"));
        assertTrue(texts.contains("+15550100006"));
        assertTrue(texts.contains("Running late, see https://example.com/map for the new place"));
        View first = list.getLayoutManager().findViewByPosition(0);
        // The newest conversation is unread and shows the marker; the third is read and its marker
        // is invisible, still keeping its space.
        assertEquals(View.VISIBLE, first.findViewById(R.id.thread_unread).getVisibility());
        assertEquals(View.INVISIBLE, list.getLayoutManager().findViewByPosition(2).findViewById(R.id.thread_unread).getVisibility());

        NestedScrollView scroll = (NestedScrollView) inbox.findViewById(R.id.mNested);
        // Scrolling to the bottom of the nested scroll view loads the next page, bringing the list
        // to all 18.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Screen.settle(3000);
        assertEquals(18, inbox.arrConversation.size());
    }
}
