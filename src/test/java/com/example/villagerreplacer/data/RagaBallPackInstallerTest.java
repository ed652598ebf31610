/*
 * Checks the pack that constructing the mod writes under dragonballs/raga_balls in the working
 * directory. The tests cover its file count, which files a second install rewrites or keeps, that
 * one blocked path does not stop the other writes, and that ids across definitions and assets
 * point at each other. clearPack deletes the whole tree before each test, so every test starts
 * from nothing. The field, number and match helpers take the first regex capture after a JSON key
 * and fail the test when the key is absent, so they check text rather than parsed JSON.
 */
package com.example.villagerreplacer.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.villagerreplacer.VillagerReplacer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in the folder that Surefire sets as the working directory, which stands for the game's. */
class RagaBallPackInstallerTest {
    private final Path root = Path.of("dragonballs", "raga_balls").toAbsolutePath();

    @BeforeEach
    void clearPack() throws IOException {
        // The parent dragonballs folder is removed, not just raga_balls, so nothing left beside
        // the pack carries into the next test.
        Path dragonballs = root.getParent();
        if (Files.exists(dragonballs)) {
            try (Stream<Path> paths = Files.walk(dragonballs)) {
                // Files.walk yields a directory before its contents, and only an empty directory
                // can be deleted, so reverse order deletes children first:
                // dragonballs/raga_balls/README.txt sorts ahead of dragonballs/raga_balls.
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
    }

    @Test
    void launchingTheModInstallsThePack() throws IOException {
        new VillagerReplacer();

        // Only regular files are counted, so this is the full set of pack files with no
        // directories included.
        assertEquals(17, countFiles());
        assertEquals("player_revival_shenron", field("definitions/player_revival_shenron_wishes.json", "dragon"));
        assertEquals("player_revival_porunga", field("definitions/player_revival_porunga_wishes.json", "dragon"));
        assertEquals("shenron", field("definitions/shenron_custom_wishes.json", "dragon"));
        assertEquals("porunga", field("definitions/porunga_custom_wishes.json", "dragon"));
    }

    @Test
    void managedFilesAreRewrittenWhileAnEditedReadmeIsKept() throws IOException {
        RagaBallPackInstaller.ensureInstalled();
        Path ballset = root.resolve("definitions/ballset.json");
        String written = Files.readString(ballset);
        Files.writeString(ballset, "edited");
        Files.writeString(root.resolve("README.txt"), "edited");

        RagaBallPackInstaller.ensureInstalled();

        // The managed ballset.json goes back to its first-install text, while README.txt keeps the
        // user's edit.
        assertEquals(written, Files.readString(ballset));
        assertEquals("edited", Files.readString(root.resolve("README.txt")));
    }

    @Test
    void aFailedWriteIsSkippedAndTheOthersStillHappen() throws IOException {
        // A directory placed at a file's path makes that single write fail; the count drops from
        // 17 to 16 and the directory is left in place.
        Files.createDirectories(root.resolve("definitions/dragon.json"));

        RagaBallPackInstaller.ensureInstalled();

        assertTrue(Files.isDirectory(root.resolve("definitions/dragon.json")));
        assertEquals(16, countFiles());
    }

    @Test
    void linkedIdsAndWishCountsAgree() throws IOException {
        RagaBallPackInstaller.ensureInstalled();
        String ballSet = field("definitions/ballset.json", "id");
        assertEquals(field("assets/ballset.json", "id"), field("definitions/ballset.json", "asset_definition"));
        for (int ball = 1; ball <= 7; ball++) {
            assertEquals("raga_ball_" + ball, field("definitions/ballset.json", String.valueOf(ball)));
        }

        // Each dragon's definition and assets share a file name; its wish list is named beside it.
        String[][] dragons = {
            {"dragon", "wishes"},
            {"white_dragon", "white_wishes"},
            {"player_revival_shenron", "player_revival_shenron_wishes"},
            {"player_revival_porunga", "player_revival_porunga_wishes"},
        };
        for (String[] dragon : dragons) {
            String definition = "definitions/" + dragon[0] + ".json";
            assertEquals(ballSet, field(definition, "ball_set"), definition);
            assertEquals(field("assets/" + dragon[0] + ".json", "id"), field(definition, "asset_definition"), definition);
            // The wish file's dragon field must name the id of the definition beside it.
            assertEquals(field(definition, "id"), field("definitions/" + dragon[1] + ".json", "dragon"), definition);
        }

        // Only the first two dragons are checked against a wish_count.
        for (String[] dragon : new String[][] {dragons[0], dragons[1]}) {
            String wishes = Files.readString(root.resolve("definitions/" + dragon[1] + ".json"));
            // Wishes are counted as occurrences of a "type" key, so any nested "type" key would
            // add to the count.
            long count = Pattern.compile("\"type\"\\s*:").matcher(wishes).results().count();
            assertEquals(Long.parseLong(number("definitions/" + dragon[0] + ".json", "wish_count")), count, dragon[1]);
        }
    }

    private long countFiles() throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            return paths.filter(Files::isRegularFile).count();
        }
    }

    private String field(String file, String key) throws IOException {
        // The capture stops at the first quote, so it returns the first string value for the key
        // and cannot hold an escaped quote.
        return match(file, "\"" + key + "\"\\s*:\\s*\"([^\"]*)\"");
    }

    private String number(String file, String key) throws IOException {
        return match(file, "\"" + key + "\"\\s*:\\s*(\\d+)");
    }

    private String match(String file, String regex) throws IOException {
        Matcher matcher = Pattern.compile(regex).matcher(Files.readString(root.resolve(file)));
        assertTrue(matcher.find(), file + " has no match for " + regex);
        return matcher.group(1);
    }
}
