/*
 * Checks the save-then-list round trip of the collection: a note that alice saves with
 * CollectRequest comes back from FavoriteRequest under its own collectType and not under another
 * one.
 */
package app.favorite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;
import e.i.f.f0.collect.CollectRequest;
import e.i.f.f0.collect.EmptyResponseParser;
import stub.World;

/** A note saved to the collection shows in my collection list, under its type. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRequestTest {

    @Test
    public void savedNoteIsListedUnderItsType() {
        // Resetting first leaves alice's collection empty, so exactly one listed item can be
        // expected below.
        World.reset();
        Replies.signIn("alice", "alice123");
        CollectRequest save = new CollectRequest();
        save.collectType = "1";
        save.title = "Plan";
        save.content = "Ship on Friday";
        assertEquals(0, Replies.send(save, new EmptyResponseParser()).code);

        FavoriteRequest list = new FavoriteRequest();
        list.collectType = "1";
        FavoriteResult mine = Replies.send(list, new FavoriteResult());
        assertEquals(0, mine.code);
        assertEquals(1, mine.items.size());
        assertEquals("Ship on Friday", mine.items.get(0).content);

        // The same request is sent again with only the type changed, which shows that the type
        // alone filters the list.
        list.collectType = "2";
        assertEquals(0, Replies.send(list, new FavoriteResult()).items.size());
    }
}
