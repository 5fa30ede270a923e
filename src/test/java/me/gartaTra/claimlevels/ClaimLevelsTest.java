/*
 * Runs the plug-in end to end on a console server in a fresh temporary folder for each test. Each
 * test starts the server, types lines at its console through run, and checks the captured output
 * or the files under plugins/ClaimLevels. All output goes into one buffer, and run clears it
 * first, so each assertion sees only what its own lines printed. restartWithConfig stops the
 * server, writes config.yml and loads the plug-in again over the same folder, so data.yml and
 * lang.yml carry over a restart.
 */
package me.gartaTra.claimlevels;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ConsoleServer;

/**
 * Each job as a server owner runs it: the console server loads the plug-in from target/classes
 * through its plugin.yml, and the lines are typed at its console.
 */
public class ClaimLevelsTest {
    /**
     * Every plug-in reply in the captured output starts with this; a message to a player has
     * "[Name] " ahead of it, while a reply to the console has nothing.
     */
    private static final String PREFIX = "[ClaimLevels] ";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept across restarts: start wraps it in a new PrintStream each time.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @Before
    public void start() throws Exception {
        server = new ConsoleServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        // The build's class output must hold plugin.yml and the bundled yml files the plug-in
        // copies out.
        server.load(new File("target/classes"));
    }

    @After
    public void stop() throws Exception {
        server.handle("stop");
    }

    /**
     * Clears the buffer first, so the result holds only what these lines printed, even if earlier
     * batches printed more.
     */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    private File file(String name) {
        return new File(folder.getRoot(), "plugins/ClaimLevels/" + name);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The file is written while the server is down, so the next load reads this text.
     */
    private void restartWithConfig(String config) throws Exception {
        stop();
        Files.write(file("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        start();
    }

    @Test
    public void firstStartWritesItsFilesAndAnotherConfigVersionIsReplaced() throws Exception {
        for (String name : new String[] {"config.yml", "lang.yml", "data.yml"}) {
            assertTrue(name, file(name).exists());
        }
        // Version 2 differs from the bundled version 1, so the file is replaced; join still shows
        // the balance, which proves JoinMessage: false was thrown away with the rest.
        restartWithConfig("ConfigVersion: 2\nJoinMessage: false\n");
        assertThat(read("config.yml"), containsString("ConfigVersion: 1"));
        assertThat(run("join Bob"), containsString("[Bob] " + PREFIX + "You have 0 credits"));
    }

    @Test
    public void balanceIsLoadedOnJoinAndSurvivesARestart() throws Exception {
        run("join Bob", "addcredits Bob 7", "quit Bob");
        // Bob quits before the restart, and with JoinMessage off the join line is the only output,
        // so the 7 that /credits shows came back from data.yml.
        restartWithConfig("ConfigVersion: 1\nJoinMessage: false\n");
        assertEquals("Bob joined the game\n", run("join Bob"));
        assertThat(run("chat Bob /credits"), containsString("[Bob] " + PREFIX + "You have 7 credits"));
    }

    @Test
    public void creditsShowsOwnBalanceAndRefusesTheConsole() throws Exception {
        run("join Ann", "addcredits Ann 4");
        assertThat(run("chat Ann /credits"), containsString("[Ann] " + PREFIX + "You have 4 credits"));
        assertEquals("Only players can use this command\nOnly players can use this command\n", run("credits", "credits pay Ann 1"));
    }

    @Test
    public void creditsOfAnotherPlayerNeedsThePermission() throws Exception {
        // Bob quits so that /credits Bob must find an offline balance.
        run("join Ann", "join Bob", "addcredits Ann 4", "addcredits Bob 2", "quit Bob");
        assertEquals("[Ann] " + PREFIX + "You do not have permission to do that\n", run("chat Ann /credits Bob"));
        run("op Ann");
        // The lookup finds online Ann from "ann" and echoes the name as typed; Zed never joined,
        // so he is not found.
        assertEquals("[Ann] " + PREFIX + "ann has 4 credits\n[Ann] " + PREFIX + "Bob has 2 credits\n[Ann] " + PREFIX + "That player could not be found\n",
                run("chat Ann /credits ann", "chat Ann /credits Bob", "chat Ann /credits Zed"));
    }

    @Test
    public void payMovesCreditsBetweenOnlinePlayers() throws Exception {
        // Cat joins and quits, so paying Cat is refused although Cat has played: pay reaches only
        // online players.
        run("join Ann", "join Bob", "join Cat", "addcredits Ann 5", "quit Cat");
        assertEquals("[Ann] " + PREFIX + "You sent 3 credits to Bob\n[Bob] " + PREFIX + "You received 3 credits from Ann\n", run("chat Ann /credits pay Bob 3"));
        // After the first transfer Ann holds 2, so the fourth line's 3 is too much; "ann" is
        // caught as herself despite the case.
        assertEquals("[Ann] " + PREFIX + "You cannot send credits to yourself!\n"
                + "[Ann] " + PREFIX + "That is not a valid number\n[Ann] " + PREFIX + "That is not a valid number\n"
                + "[Ann] " + PREFIX + "You do not have enough credits\n[Ann] " + PREFIX + "That player could not be found\n",
                run("chat Ann /credits pay ann 1", "chat Ann /credits pay Bob x", "chat Ann /credits pay Bob 0", "chat Ann /credits pay Bob 3", "chat Ann /credits pay Cat 1"));
        assertThat(run("chat Ann /credits"), containsString("You have 2 credits"));
        assertThat(run("chat Bob /credits"), containsString("You have 3 credits"));
    }

    @Test
    public void addAndTakeCreditsReachOnlineAndOfflinePlayers() throws Exception {
        run("join Ann", "join Bob", "quit Bob");
        // Only online Ann is told of a gift; offline Bob gets nothing, and takecredits tells no
        // one.
        assertEquals(PREFIX + "You gave Ann 5 credits\n[Ann] " + PREFIX + "You received 5 credits. Use /redeem to redeem them\n"
                + PREFIX + "You took 2 credits from Ann\n" + PREFIX + "You gave Bob 4 credits\n" + PREFIX + "You took 1 credits from Bob\n",
                run("addcredits Ann 5", "takecredits Ann 2", "addcredits Bob 4", "takecredits Bob 1"));
        assertThat(run("chat Ann /credits"), containsString("You have 3 credits"));

        // Ann is not op, so her own lines are refused; she holds 3, so taking 4 gives the
        // negative-balance message and takes nothing.
        String refusals = run("addcredits Zed 1", "takecredits Zed 1", "chat Ann /addcredits Ann 1", "chat Ann /takecredits Ann 1",
                "addcredits Ann x", "takecredits Ann 0", "addcredits Bob 0", "takecredits Bob x", "takecredits Ann 4");
        assertEquals(PREFIX + "That player could not be found\n" + PREFIX + "That player could not be found\n"
                + "[Ann] " + PREFIX + "You do not have permission to do that\n[Ann] " + PREFIX + "You do not have permission to do that\n"
                + PREFIX + "That is not a valid number\n" + PREFIX + "That is not a valid number\n"
                + PREFIX + "That is not a valid number\n" + PREFIX + "That is not a valid number\n"
                + PREFIX + "Players cannot have negative credits\n", refusals);
    }

    @Test
    public void offlineChangesReachTheBalanceThePlayerHolds() throws Exception {
        // Credits given while Bob is offline add to his stored 5, so he joins with 15.
        run("join Bob", "addcredits Bob 5", "quit Bob", "addcredits Bob 10");
        assertThat(run("join Bob"), containsString("[Bob] " + PREFIX + "You have 15 credits"));
        run("quit Bob");
        // The console reads the offline balance 15 - 4 = 11, and taking 12 would go below zero.
        assertEquals(PREFIX + "You took 4 credits from Bob\n" + PREFIX + "Bob has 11 credits\n" + PREFIX + "Players cannot have negative credits\n",
                run("takecredits Bob 4", "credits Bob", "takecredits Bob 12"));
    }

    @Test
    public void redeemTurnsCreditsIntoLevels() throws Exception {
        run("join Eve", "addcredits Eve 5");
        // The mcMMO line comes first because levels are added before the confirmation is sent; the
        // level starts from 0.
        assertEquals("[mcMMO] Eve Mining level 2\n[Eve] " + PREFIX + "You redeemed 2 credits. Your Mining level is now 2\n", run("chat Eve /redeem Mining 2"));
        // data.yml already holds the spent balance while Eve is still online.
        assertThat(read("data.yml"), containsString("credits: 3"));

        assertEquals("[Eve] " + PREFIX + "Flying is not a skill\n"
                + "[Eve] " + PREFIX + "That is not a valid number\n[Eve] " + PREFIX + "That is not a valid number\n"
                + "[Eve] " + PREFIX + "You do not have enough credits\nOnly players can use this command\n",
                run("chat Eve /redeem Flying 1", "chat Eve /redeem Mining x", "chat Eve /redeem Mining 0", "chat Eve /redeem Mining 4", "redeem Mining 1"));
    }

    @Test
    public void redeemMenuAsksForTheAmountInChat() throws Exception {
        run("join Dan", "addcredits Dan 5");
        // Fetched through the plug-in's own class loader, so this is the live map the plug-in
        // fills, not a second copy of PlayerManager from the test's class path.
        Map<?, ?> openGUIs = (Map<?, ?>) server.getPluginCommand("redeem").getExecutor().getClass().getClassLoader()
                .loadClass("me.gartaTra.claimlevels.structure.PlayerManager").getMethod("getOpenGUIs").invoke(null);
        // Slots follow the skill order, so clicking slot 1 below picks Woodcutting.
        assertThat(run("chat Dan /redeem"), containsString("[Dan] opened Redeem Menu | 0 Mining | 1 Woodcutting | 2 Herbalism"));
        assertEquals(1, openGUIs.size());
        assertEquals("[Dan] " + PREFIX + "Type in chat how many credits to redeem for Woodcutting\n"
                + "[mcMMO] Dan Woodcutting level 3\n[Dan] " + PREFIX + "You redeemed 3 credits. Your Woodcutting level is now 3\n",
                run("click Dan 1", "chat Dan 3"));
        assertEquals(0, openGUIs.size());

        // The prompt takes one line: "lots" is refused and ends it, so "hello" goes out as plain
        // chat.
        String refused = run("chat Dan /redeem", "click Dan 0", "chat Dan lots", "chat Dan hello");
        assertThat(refused, containsString("[Dan] " + PREFIX + "That is not a valid number\n<Dan> hello\n"));
        // Closing the menu without a click also leaves no open-menu entry.
        run("chat Dan /redeem", "close Dan");
        assertEquals(0, openGUIs.size());

        // With EnableGUI false, a bare /redeem shows the usage line instead of the menu.
        restartWithConfig("ConfigVersion: 1\nEnableGUI: false\n");
        run("join Dan");
        assertEquals("[Dan] " + PREFIX + "/redeem [skill] [amount]\n", run("chat Dan /redeem"));
    }
}
