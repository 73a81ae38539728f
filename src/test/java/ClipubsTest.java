/*
 * Drives Clipubs as the program joins itself: start on the Swing thread, the real clipsik.clp and
 * the jclips stand-in running clips, with buttons pressed as a user presses them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClipubsTest {
    static final String FIRST_QUESTION = "What do you want to drink?";
    static String labelAtStart;
    static List<String> answersAtStart;

    @BeforeClass
    public static void start() throws Exception {
        // invokeAndWait makes start run on the event thread and finish before the label and the
        // answers are read from the window.
        SwingUtilities.invokeAndWait(Clipubs::start);
        // The first label and answers are recorded here, once, because every later test changes
        // what the window shows.
        labelAtStart = Clipubs.interfejs.text.getText();
        answersAtStart = answers(Clipubs.interfejs);
    }

    @AfterClass
    public static void stop() throws Exception {
        // deallocate sends (exit) to clips and waits for that process to end, so the child count
        // checked below can reach zero.
        Clipubs.jClips.deallocate();
        SwingUtilities.invokeAndWait(Clipubs.interfejs::dispose);
        assertEquals(0, ProcessHandle.current().children().count());
    }

    @Before
    public void newRound() throws Exception {
        // Pressing clear before each test starts a new round, so the tests do not depend on the
        // order they run in.
        click(Clipubs.interfejs.clear);
    }

    static List<String> answers(Interface window) {
        List<String> texts = new ArrayList<>();
        // Choices are read from index 1 through max_choice, and index 0 is never read; hidden
        // buttons left over from a question with more answers are skipped.
        for (int i = 1; i <= window.max_choice; i++) {
            if (window.choice[i].isVisible()) {
                texts.add(window.choice[i].getText());
            }
        }
        return texts;
    }

    static void click(AbstractButton button) throws Exception {
        // Using invokeAndWait returns only after the click handler has run, so the assertions that
        // follow see the updated window.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    static void answer(int number) throws Exception {
        click(Clipubs.interfejs.choice[number]);
        click(Clipubs.interfejs.next);
    }

    /** Presses a button that opens a modal dialog, and returns the dialog's text once closed. */
    static String closeDialog(AbstractButton button, String title) throws Exception {
        // invokeLater is used instead of invokeAndWait because a modal dialog blocks doClick until
        // it closes, so invokeAndWait would never return here.
        SwingUtilities.invokeLater(button::doClick);
        // The loop polls up to 200 times at 50 ms each, about ten seconds in all, before the test
        // fails.
        for (int wait = 0; wait < 200; wait++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && title.equals(((JDialog) window).getTitle())) {
                    // The message is taken as the JOptionPane that sits first in the dialog's
                    // content pane, and it is read before the dialog is disposed.
                    Object text = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
                    SwingUtilities.invokeLater(window::dispose);
                    // This empty task waits until the event thread has handled the queued dispose.
                    SwingUtilities.invokeAndWait(() -> { });
                    return (String) text;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Chooses an answer whose rule concludes, and returns the Result dialog's text. */
    static String conclude(int number) throws Exception {
        click(Clipubs.interfejs.choice[number]);
        return closeDialog(Clipubs.interfejs.next, "Result");
    }

    @Test
    public void startShowsFirstQuestionWithItsAnswers() {
        assertEquals(FIRST_QUESTION, labelAtStart);
        assertEquals(List.of("Beer", "Wine", "Cocktails"), answersAtStart);
    }

    @Test
    public void nextShowsQuestionOfChosenAnswer() throws Exception {
        answer(2);
        assertEquals("Which wine do you like?", Clipubs.interfejs.text.getText());
        assertEquals(List.of("Red", "White"), answers(Clipubs.interfejs));
    }

    @Test
    public void conclusionShowsPubAndDescription() throws Exception {
        String shown = conclude(3);
        // wynik.txt is read from the working directory, and the text of the Result dialog must
        // match that file exactly.
        String written = new String(Files.readAllBytes(Paths.get("wynik.txt")));
        assertEquals(written, shown);
        // The file's first line must be the pub name that the label now shows.
        assertTrue(written.startsWith(Clipubs.interfejs.text.getText() + "\n"));
        assertEquals("Blue Lagoon Cocktail Bar", Clipubs.interfejs.text.getText());
        // Once a conclusion is shown, next is disabled and no answer button is visible.
        assertFalse(Clipubs.interfejs.next.isEnabled());
        assertEquals(List.of(), answers(Clipubs.interfejs));
    }

    @Test
    public void newStartsOverAndEmptiesResult() throws Exception {
        conclude(3);
        click(Clipubs.interfejs.clear);
        assertEquals(FIRST_QUESTION, Clipubs.interfejs.text.getText());
        assertEquals(answersAtStart, answers(Clipubs.interfejs));
        assertTrue(Clipubs.interfejs.next.isEnabled());
        answer(2);
        assertEquals("Riesling Terrace\nWhite wines served on a summer terrace.\n", conclude(2));
    }

    @Test
    public void authorsShowsBothAuthors() throws Exception {
        assertEquals("Jan Kowalski - 10001\nAnna Nowak - 10002\n",
                closeDialog(Clipubs.interfejs.authors, "Authors"));
    }

    @Test
    public void interfaceMainOpensWindowWithoutEngine() throws Exception {
        Interface.main(new String[0]);
        // Flushing the event queue lets the window that main opened become visible before the
        // frames are searched.
        SwingUtilities.invokeAndWait(() -> { });
        Interface alone = null;
        for (Frame frame : Frame.getFrames()) {
            // The frame wanted is any showing Interface other than the one Clipubs already holds.
            if (frame instanceof Interface && frame != Clipubs.interfejs && frame.isShowing()) {
                alone = (Interface) frame;
            }
        }
        assertNotNull(alone);
        assertEquals("Clipubs", alone.getTitle());
        assertEquals("What pub do you prefer ?", alone.text.getText());
        assertEquals(List.of(), answers(alone));
        // Only one child process is expected, the clips that Clipubs started, so this main starts
        // no process of its own.
        assertEquals(1, ProcessHandle.current().children().count());
        SwingUtilities.invokeAndWait(alone::dispose);
    }

    /** Every answer that ends a round leads to a pub of its own. */
    @Test
    public void eachFinalAnswerLeadsToItsOwnPub() throws Exception {
        Set<String> pubs = new HashSet<>();
        // Every entry but the last in a row is answered with next, and the last one concludes; for
        // example, {1, 2} answers 1 and then concludes with 2, while {3} concludes at the first
        // question.
        int[][] rounds = {{1, 1}, {1, 2}, {1, 3}, {1, 4}, {2, 1}, {2, 2}, {3}};
        for (int[] round : rounds) {
            click(Clipubs.interfejs.clear);
            for (int i = 0; i < round.length - 1; i++) {
                answer(round[i]);
            }
            String shown = conclude(round[round.length - 1]);
            assertTrue(shown.startsWith(Clipubs.interfejs.text.getText() + "\n"));
            pubs.add(Clipubs.interfejs.text.getText());
        }
        // Seven rounds must give seven different pub labels, so no two final answers can lead to
        // the same pub.
        assertEquals(rounds.length, pubs.size());
    }
}
