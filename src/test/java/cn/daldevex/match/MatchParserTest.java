/*
 * Parses the pattern "(a{2,3})[^b]c" and collects the nodes the parser hands to m_this.
 */
package cn.daldevex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MatchParserTest {
    @Test
    public void groupsAndSetsJoinTheEnclosingCollectionAndACountEndsAtItsBrace() {
        List<INode> nodes = new ArrayList<>();
        MatchParser parser = new MatchParser();
        parser.m_this = nodes::add;
        parser.m_text = "(a{2,3})[^b]c";
        parser.parse();
        // Only two nodes reach m_this, the group and the set; the count a{2,3} stays inside the
        // group.
        assertEquals(2, nodes.size());
        assertTrue(nodes.get(0) instanceof NodeBrackets);
        assertTrue(nodes.get(1) instanceof NodeSquareBrackets);
    }
}
