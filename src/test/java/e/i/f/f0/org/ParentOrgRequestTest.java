/*
 * Signs in as alice and sends ParentOrgRequest twice. With no parentOrgCode it lists her single
 * root org, ORG1. With parentOrgCode "ORG1" it lists the two units under that org.
 */
package e.i.f.f0.org;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;

/** The org rows of the contacts tab and one step down the org tree. */
@RunWith(RobolectricTestRunner.class)
public class ParentOrgRequestTest {

    @Test
    public void orgTreeGoesFromMyRootOrgToItsUnits() {
        Replies.signIn("alice", "alice123");
        OrgListParser roots = Replies.send(new ParentOrgRequest(), new OrgListParser());
        assertEquals(0, roots.code);
        assertEquals(1, roots.items.size());
        assertEquals("ORG1", roots.items.get(0).orgCode);
        assertEquals("Northwind Works", roots.items.get(0).orgName);

        // Setting parentOrgCode moves the same request one level down the tree.
        ParentOrgRequest down = new ParentOrgRequest();
        down.parentOrgCode = "ORG1";
        OrgListParser units = Replies.send(down, new OrgListParser());
        // The index checks rely on the order in which the reply lists the units.
        assertEquals(2, units.items.size());
        assertEquals("ORG1-01", units.items.get(0).orgCode);
        assertEquals("Engineering", units.items.get(1).orgName);
    }
}
