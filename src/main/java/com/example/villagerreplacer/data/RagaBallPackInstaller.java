/*
 * Writes a fixed set of JSON definition and asset files, plus a README, into a
 * dragonballs/raga_balls folder under the working directory. An external dragon-ball system can
 * then load a ball set named raga, four dragons tied to it, and extra wish lists for dragons named
 * shenron and porunga. Every file body is a constant text block; ensureInstalled resolves each
 * target path and passes it, with its body, to one of two writers. The JSON bodies refer to one
 * another by id strings, so an id changed in one constant must also change wherever another
 * constant names it.
 */
package com.example.villagerreplacer.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Holds only constants and static methods, and the private constructor at the end keeps it from
 * being instantiated.
 */
public final class RagaBallPackInstaller {
    /**
     * "id" is what the dragon definitions name as "ball_set", and "asset_definition" must equal
     * BALLSET_ASSETS' "id". The spawn fields are zero or false because the README says spawning is
     * left to Villager Replacer.
     */
    private static final String BALLSET = """
{
  "id": "raga",
  "display_name": "Raga Ball",
  "dimensions": [],
  "copies": 0,
  "spawn_range": 0,
  "natural_spawn": false,
  "spawn_enabled": false,
  "summon_radius": 5,
  "asset_definition": "raga_ballset",
  "blocks": {
    "1": "raga_ball_1",
    "2": "raga_ball_2",
    "3": "raga_ball_3",
    "4": "raga_ball_4",
    "5": "raga_ball_5",
    "6": "raga_ball_6",
    "7": "raga_ball_7"
  }
}
""";

    /**
     * The two prefix fields end in an underscore and carry no number, and %d in
     * inventory_texture_format is an integer format placeholder; this class fills in neither, so
     * whatever reads the file must do so.
     */
    private static final String BALLSET_ASSETS = """
{
  "id": "raga_ballset",
  "flat_texture_prefix": "villager_replacer:block/custom/raga_ball_",
  "inventory_texture_format": "villager_replacer:item/raga_ball_%d",
  "geo_model": "villager_replacer:geo/block/raga_ball_player.geo.json",
  "animation": "villager_replacer:animations/block/raga_ball_hover.animation.json",
  "geo_texture_prefix": "villager_replacer:textures/block/custom/raga_ball_"
}
""";

    /**
     * Because it is written only when absent, any edit made to README.txt on disk survives later
     * startups, unlike the JSON files.
     */
    private static final String README = """
Raga Balls - installed by Villager Replacer

This pack registers the seven Raga Balls with DragonMineZ so they appear in
the DMZ Blocks menu and in the external dragonballs system. Their actual
spawning is controlled by Villager Replacer: land only, one per planet.

The first launch creates these files. Restart Minecraft once after the
folder first appears so DragonMineZ can register the external ball set.
""";

    /**
     * The id raga_dragon is what WISHES names as its dragon, and asset_definition must equal
     * DRAGON_ASSETS' id. wish_count 25 equals the number of entries in WISHES.
     */
    private static final String DRAGON = """
{
  "id": "raga_dragon",
  "entity_registry_name": "raga_dragon",
  "entity_width": 1.2,
  "entity_height": 2.2,
  "dimensions": ["minecraft:overworld", "dmzsuper:planet_surface"],
  "ball_set": "raga",
  "wish_screen_id": "raga_dragon",
  "wish_count": 25,
  "asset_definition": "raga_divine_shenron"
}
""";

    /**
     * Model and texture come from this mod's own namespace, while the animation is reused from
     * another namespace's Shenron animation.
     */
    private static final String DRAGON_ASSETS = """
{
  "id": "raga_divine_shenron",
  "renderer_type": "default",
  "model": "villager_replacer:geo/entity/raga_super_shenron.geo.json",
  "texture": "villager_replacer:textures/entity/raga_super_shenron.png",
  "animation": "dragonminez:animations/entity/dragon/shenron.animation.json"
}
""";

    /**
     * Each entry's type decides its other fields: command entries list commands with a %player%
     * placeholder, tps carries amount, item carries itemId and count, item_list_wish carries a
     * nested items array, and the rest carry only name and description. Several names and
     * descriptions are dotted keys such as wish.raga.stats.name rather than plain text.
     */
    private static final String WISHES = """
{
  "dragon": "raga_dragon",
  "wishes": [
    {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"},
    {"type":"command","commands":["raga grantstats %player%"],"description":"wish.raga.stats.desc","name":"wish.raga.stats.name"},
    {"type":"tps","amount":50000,"description":"wish.raga.tps.desc","name":"wish.raga.tps.name"},
    {"type":"recustomize","description":"wish.raga.race.desc","name":"wish.raga.race.name"},
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaFormWish set value 1b"],"description":"wish.raga.form.desc","name":"wish.raga.form.name"},
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaKillWish set value 1b"],"description":"wish.raga.kill.desc","name":"wish.raga.kill.name"},
    {"type":"command","commands":["raga grantnamekpower %player%"],"description":"Grant a named non-Namekian the power to create Dragon Balls.","name":"Grant Namekian Power"},
    {"type":"command","commands":["raga grantblood %player%"],"description":"Receive an extremely rare Bottle of Namekian Blood.","name":"Bottle of Namekian Blood"},
    {"type":"command","commands":["raga grantdivinepower %player%"],"description":"Grant Divine Namekian Power required to create Godlike Dragon Balls.","name":"Divine Namekian Power"},
    {"type":"item","itemId":"dragonminez:senzu_bean","count":32,"description":"Receive a large supply of Senzu Beans.","name":"Senzu Beans"},
    {"type":"item","itemId":"dragonminez:power_pole","count":1,"description":"Receive the legendary Power Pole.","name":"Power Pole"},
    {"type":"item","itemId":"dragonminez:might_tree_fruit","count":16,"description":"Receive fruit from the Tree of Might.","name":"Tree of Might Fruit"},
    {"type":"item","itemId":"dragonminez:t2_radar_cpu","count":4,"description":"Receive advanced radar components.","name":"Radar CPUs"},
    {"type":"item","itemId":"dragonminez:saiyan_ship","count":1,"description":"Receive a Saiyan space pod.","name":"Saiyan Ship"},
    {"type":"item","itemId":"dragonminez:brave_sword","count":1,"description":"Receive the Brave Sword.","name":"Brave Sword"},
    {"type":"passivereset","description":"Reset your racial passive choice.","name":"Reset Racial Passive"},
    {"type":"relocatestats","description":"Redistribute your trained attributes.","name":"Relocate Stats"},
    {"type":"changedifficulty","description":"Change your saga difficulty.","name":"Change Difficulty"},
    {"type":"resetstory","description":"Reset your story progress.","name":"Reset Story"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:kikono_shard","count":64},{"itemType":"item","itemId":"minecraft:iron_ingot","count":128}],"description":"Receive rare crafting materials.","name":"Rare Materials"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:strongest_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:strongest_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:strongest_armor_boots","count":1}],"description":"Receive the Strongest Armor set.","name":"Strongest Armor"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:invencible_armor_helmet","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:invencible_armor_boots","count":1}],"description":"Receive the Invincible Armor set.","name":"Invincible Armor"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_helmet","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_chestplate","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_leggings","count":1},{"itemType":"item","itemId":"dragonminez:invencible_blue_armor_boots","count":1}],"description":"Receive the blue Invincible Armor set.","name":"Blue Invincible Armor"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:pothala_left","count":1},{"itemType":"item","itemId":"dragonminez:pothala_right","count":1}],"description":"Receive a yellow Pothala pair.","name":"Yellow Pothala"},
    {"type":"item_list_wish","items":[{"itemType":"item","itemId":"dragonminez:green_pothala_left","count":1},{"itemType":"item","itemId":"dragonminez:green_pothala_right","count":1}],"description":"Receive a green Pothala pair.","name":"Green Pothala"}
  ]
}
""";

    /**
     * Shares ball set raga with DRAGON but lists four dimensions and reuses the shenron wish
     * screen rather than its own id. wish_count 4 equals the four entries in WHITE_WISHES.
     */
    private static final String WHITE_DRAGON = """
{
  "id": "white_shenron",
  "entity_registry_name": "white_shenron",
  "entity_width": 1.2,
  "entity_height": 2.2,
  "dimensions": ["minecraft:overworld", "minecraft:the_nether", "minecraft:the_end", "dmzsuper:planet_surface"],
  "ball_set": "raga",
  "wish_screen_id": "shenron",
  "wish_count": 4,
  "asset_definition": "stable_white_shenron"
}
""";

    /**
     * Uses the same geo model as DRAGON_ASSETS, so only the texture sets the two dragons apart
     * visually.
     */
    private static final String WHITE_ASSETS = """
{
  "id": "stable_white_shenron",
  "renderer_type": "default",
  "model": "villager_replacer:geo/entity/raga_super_shenron.geo.json",
  "texture": "villager_replacer:textures/entity/white_shenron.png",
  "animation": "dragonminez:animations/entity/dragon/shenron.animation.json"
}
""";

    /**
     * A shorter list than WISHES: the same revive, stats and race wishes, with training points at
     * 5000 rather than 50000.
     */
    private static final String WHITE_WISHES = """
{
  "dragon": "white_shenron",
  "wishes": [
    {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"},
    {"type":"tps","amount":5000,"description":"A stable training-point wish.","name":"Training Points"},
    {"type":"command","commands":["raga grantstats %player%"],"description":"A reduced stable power wish.","name":"Grant Stats"},
    {"type":"recustomize","description":"Change race without deleting current stats.","name":"Change Race"}
  ]
}
""";

    /**
     * Unlike DRAGON and WHITE_DRAGON, this definition has no dimensions field. Its
     * asset_definition must equal PLAYER_SHENRON_ASSETS' id.
     */
    private static final String PLAYER_SHENRON = """
{
  "id":"player_revival_shenron", "entity_registry_name":"player_revival_shenron",
  "entity_width":1.2, "entity_height":2.2, "ball_set":"raga",
  "wish_screen_id":"shenron", "wish_count":7,
  "asset_definition":"player_revival_shenron_assets"
}
""";

    /**
     * Identical in shape to PLAYER_SHENRON, differing only in its ids and in using the porunga
     * wish screen.
     */
    private static final String PLAYER_PORUNGA = """
{
  "id":"player_revival_porunga", "entity_registry_name":"player_revival_porunga",
  "entity_width":1.2, "entity_height":2.2, "ball_set":"raga",
  "wish_screen_id":"porunga", "wish_count":7,
  "asset_definition":"player_revival_porunga_assets"
}
""";

    /**
     * All three paths point into the other namespace, so this dragon uses that namespace's stock
     * Shenron model, texture and animation.
     */
    private static final String PLAYER_SHENRON_ASSETS = """
{"id":"player_revival_shenron_assets","renderer_type":"default",
 "model":"dragonminez:geo/entity/dragon/shenron.geo.json",
 "texture":"dragonminez:textures/entity/dragon/shenron.png",
 "animation":"dragonminez:animations/entity/dragon/shenron.animation.json"}
""";

    private static final String PLAYER_PORUNGA_ASSETS = """
{"id":"player_revival_porunga_assets","renderer_type":"default",
 "model":"dragonminez:geo/entity/dragon/porunga.geo.json",
 "texture":"dragonminez:textures/entity/dragon/porunga.png",
 "animation":"dragonminez:animations/entity/dragon/porunga.animation.json"}
""";

    /**
     * A template whose dragon field holds the marker __DRAGON_ID__, which ensureInstalled replaces
     * before writing. For example, the Shenron copy is written with
     * "dragon":"player_revival_shenron".
     */
    private static final String PLAYER_REVIVAL_WISHES = """
{
  "dragon":"__DRAGON_ID__",
  "wishes":[
    {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"},
    {"type":"tps","amount":5000,"description":"Receive training points.","name":"Training Points"},
    {"type":"command","commands":["raga grantstats %player%"],"description":"Increase your core stats.","name":"Grant Stats"},
    {"type":"recustomize","description":"Change race without deleting current stats.","name":"Change Race"},
    {"type":"command","commands":["data modify entity %player% ForgeData.RagaFormWish set value 1b"],"description":"Unlock a selected form.","name":"Unlock Form"}
  ]
}
""";

    /**
     * A one-wish template that only adds the revive command; it is written twice, once for shenron
     * and once for porunga.
     */
    private static final String BUILTIN_REVIVAL_WISHES = """
{
  "dragon":"__DRAGON_ID__",
  "wishes":[
    {"type":"command","commands":["raga beginrevive %player%"],"description":"Revive any named living NPC or player waiting in Heaven or Otherworld.","name":"Revive NPC or Player"}
  ]
}
""";

    /**
     * Each write catches its own IOException, so one failed file does not stop the ones after it,
     * and the method never reports failure to its caller.
     */
    public static void ensureInstalled() {
        // Paths.get("") resolves against the process working directory, and normalize drops . and
        // .. segments. For example, a working directory of /srv/game gives
        // /srv/game/dragonballs/raga_balls.
        Path root = Paths.get("").toAbsolutePath().normalize()
                .resolve("dragonballs").resolve("raga_balls");

        // Managed files are overwritten on every startup; the README is only
        // written when it does not exist yet.
        writeManaged(root.resolve("definitions").resolve("ballset.json"), BALLSET);
        writeManaged(root.resolve("definitions").resolve("dragon.json"), DRAGON);
        writeManaged(root.resolve("definitions").resolve("wishes.json"), WISHES);
        // definitions/dragon.json and assets/dragon.json share a file name but sit in different
        // folders, and ballset.json does the same, so the folder is what tells them apart.
        writeManaged(root.resolve("assets").resolve("dragon.json"), DRAGON_ASSETS);
        writeManaged(root.resolve("assets").resolve("ballset.json"), BALLSET_ASSETS);
        writeManaged(root.resolve("definitions").resolve("white_dragon.json"), WHITE_DRAGON);
        writeManaged(root.resolve("definitions").resolve("white_wishes.json"), WHITE_WISHES);
        writeManaged(root.resolve("assets").resolve("white_dragon.json"), WHITE_ASSETS);
        writeManaged(root.resolve("definitions").resolve("player_revival_shenron.json"), PLAYER_SHENRON);
        writeManaged(root.resolve("definitions").resolve("player_revival_porunga.json"), PLAYER_PORUNGA);
        // String.replace swaps every occurrence of the marker; the template holds exactly one, in
        // its dragon field.
        writeManaged(root.resolve("definitions").resolve("player_revival_shenron_wishes.json"),
                PLAYER_REVIVAL_WISHES.replace("__DRAGON_ID__", "player_revival_shenron"));
        writeManaged(root.resolve("definitions").resolve("player_revival_porunga_wishes.json"),
                PLAYER_REVIVAL_WISHES.replace("__DRAGON_ID__", "player_revival_porunga"));
        // The ids shenron and porunga are not declared by any definition this method writes, so
        // these two files add wishes to dragons defined outside this pack.
        writeManaged(root.resolve("definitions").resolve("shenron_custom_wishes.json"),
                BUILTIN_REVIVAL_WISHES.replace("__DRAGON_ID__", "shenron"));
        writeManaged(root.resolve("definitions").resolve("porunga_custom_wishes.json"),
                BUILTIN_REVIVAL_WISHES.replace("__DRAGON_ID__", "porunga"));
        writeManaged(root.resolve("assets").resolve("player_revival_shenron.json"),
                PLAYER_SHENRON_ASSETS);
        writeManaged(root.resolve("assets").resolve("player_revival_porunga.json"),
                PLAYER_PORUNGA_ASSETS);
        // Runs last and runs even if earlier writes failed, since each failure is swallowed inside
        // its own writer.
        writeIfMissing(root.resolve("README.txt"), README);
    }

    /**
     * Creates the file only when absent and never overwrites it; used for README.txt alone.
     */
    private static void writeIfMissing(Path file, String content) {
        try {
            // Creates every missing parent folder and does nothing when they already exist, so a
            // first run on an empty working directory still succeeds; it runs even when the file
            // itself is present.
            Files.createDirectories(file.getParent());
            // notExists is true only when absence is confirmed; if existence cannot be determined,
            // for example because access is denied, nothing is written.
            if (Files.notExists(file)) {
                Files.writeString(file, content, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Write failures are ignored.
        }
    }

    /**
     * Writes the content every time, replacing whatever the file held before, so hand edits to
     * these files are lost on the next call.
     */
    private static void writeManaged(Path file, String content) {
        try {
            Files.createDirectories(file.getParent());
            // With no open options, writeString creates the file or truncates an existing one, so
            // a shorter body leaves no trailing bytes from a longer earlier version.
            Files.writeString(file, content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Write failures are ignored.
        }
    }

    /**
     * Prevents instances, since every member is static.
     */
    private RagaBallPackInstaller() {
    }
}
