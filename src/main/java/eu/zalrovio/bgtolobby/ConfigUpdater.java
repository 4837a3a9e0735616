/*
 * Makes sure the plugin's config.yml exists and holds every top-level key found in the bundled
 * defaults. On startup updateCheckConfig either writes out the default file or compares the
 * default keys with the keys loaded from disk. If one is missing, it copies every current value
 * into a shared map as text and calls updateCfg. updateCfg deletes the file and has
 * updateConfiguration write a fixed, commented template, filling each of six known keys from the
 * saved map or a built-in default, then reloads the config. The three static fields are that
 * shared state and must be filled in this order.
 */
package eu.zalrovio.bgtolobby;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ConfigUpdater {

    /**
     * Read once, when the class is first loaded, so the plugin instance and its config must
     * already exist by then. getKeys(false) lists only top-level keys, and both sets stay fixed
     * even after the file is rewritten.
     */
    static Set<String> options = BGToLobby.getInstance().getConfig().getDefaults().getKeys(false);
    static Set<String> current = BGToLobby.getInstance().getConfig().getKeys(false);
    /**
     * Maps each key found on disk to its value as text. updateConfiguration reads it, so it must
     * be filled before updateCfg runs.
     */
    static HashMap<String, String> savedsettings = new HashMap<String, String>();

    // check if config exists
    public static void updateCheckConfig() {
        File file = new File(BGToLobby.getInstance().getDataFolder(), "config.yml");

        // With no file on disk, the bundled default config is copied out as it is, and no key
        // comparison is needed.
        if (!file.exists()) {
            BGToLobby.getInstance().getLogger().info("config.yml not found, creating...");
            BGToLobby.getInstance().saveDefaultConfig();
            BGToLobby.getInstance().getLogger().info("Your config has been created!");
        } else {
            BGToLobby.getInstance().getLogger().info("config.yml found, loading...");
            Iterator<String> iterator = options.iterator();
            while (iterator.hasNext()) {
                String option = iterator.next();
                // The first default key absent from the loaded file triggers one full rewrite, and
                // the return below stops the scan so the rewrite happens once. For example,
                // defaults with six keys and a file with five start the update at whichever
                // missing key the iterator meets first.
                if (!current.contains(option)) {
                    //Save all settings
                    Iterator<String> iterator2 = current.iterator();
                    while (iterator2.hasNext()) {
                        String key = iterator2.next();
                        // Values are kept in their toString form, so a boolean true becomes "true"
                        // and the number 10 becomes "10". The template later writes these back
                        // unquoted.
                        String value = BGToLobby.getInstance().getConfig().get(key).toString();
                        savedsettings.put(key, value);

                    }
                    BGToLobby.getInstance().getLogger().info("Some fields missiong in your config! Updating...");
                    // function to update the config
                    updateCfg();
                    return;
                }
            }
            // Reached only when every default key is already present, in which case the file is
            // left untouched.
            BGToLobby.getInstance().getLogger().info("Your config has been successfully loaded!");
        }
    }

    public static void updateCfg() {

        File delete = new File(BGToLobby.getInstance().getDataFolder(), "config.yml");
        // The old file is removed first so the following reload cannot read its contents back; its
        // values now survive only in savedsettings.
        delete.delete();
        File configFile = new File(BGToLobby.getInstance().getDataFolder(), "config.yml");
        BGToLobby.getInstance().reloadConfig();
        BGToLobby.getInstance().saveConfig();
        boolean success = true;
        try {
            // FileWriter without append truncates the file, so the template replaces whatever
            // saveConfig just wrote.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(configFile)));
            updateConfiguration(writer);
            writer.close();
        } catch (IOException e) {
            // Only an IOException from opening the file reaches this catch, since PrintWriter
            // records write errors instead of throwing them.
            success = false;
        }
        if (success) {
            BGToLobby.getInstance().getLogger().info("Your config.yml has been updated succesfully!");
        } else {
            BGToLobby.getInstance().getLogger().info("An error occured while updating your config.yml");
        }

        // Reloading makes the in-memory config match the freshly written file, so later getConfig
        // calls see the merged values.
        BGToLobby.getInstance().reloadConfig();
    }

    public static void updateConfiguration(PrintWriter writer) {

        // Each of these starts as the value written when the key is absent from the file on disk;
        // a saved value overrides it.
        String DEFAULT_LOBBY = "Lobby where redirect players";
        String PLAYER_DEATH_TO_LOBBY = "true";
        String END_OF_GAME_TO_LOBBY = "true";
        String TIME_AFTER_END_TO_REDIRECT = "10";
        String ALLOW_BACK_TO_LOBBY_COMMAND = "true";
        String ALLOW_BACK_TO_HUB_COMMAND = "true";

        //Set all settings, unknown keys are skipped
        Iterator<String> iterator2 = current.iterator();
        while (iterator2.hasNext()) {

            String key = iterator2.next();
            String value = savedsettings.get(key);

            // Both spellings feed DEFAULT_LOBBY, so a file using either key keeps its lobby name.
            // Keys matched by no branch are dropped from the rewritten file.
            if (key.equals("DEAFAULT_LOBBY")) {
                DEFAULT_LOBBY = value;
            } else if(key.equals("DEFAULT_LOBBY")) {
                DEFAULT_LOBBY = value;
            } else if(key.equals("PLAYER_DEATH_TO_LOBBY")) {
                PLAYER_DEATH_TO_LOBBY = value;
            } else if(key.equals("END_OF_GAME_TO_LOBBY")) {
                END_OF_GAME_TO_LOBBY = value;
            } else if(key.equals("TIME_AFTER_END_TO_REDIRECT")) {
                TIME_AFTER_END_TO_REDIRECT = value;
            } else if(key.equals("ALLOW_BACK_TO_LOBBY_COMMAND")) {
                ALLOW_BACK_TO_LOBBY_COMMAND = value;
            } else if(key.equals("ALLOW_BACK_TO_HUB_COMMAND")) {
                ALLOW_BACK_TO_HUB_COMMAND = value;
            }


        }

        // Lines starting with # are YAML comments, so only the six key lines below carry settings.
        writer.println("#  __    __                                __   ______                           __                     ");
        writer.println("# /  |  /  |                              /  | /      \\                         /  |                    ");
        writer.println("# $$ |  $$ |  ______   __    __   ______  $$ |/$$$$$$  |  ______   _____  ____  $$/  _______    ______  ");
        writer.println("# $$ |__$$ | /      \\ /  \\  /  | /      \\ $$ |$$ | _$$/  /      \\ /     \\/    \\ /  |/       \\  /      \\ ");
        writer.println("# $$    $$ |/$$$$$$  |$$  \\/$$/ /$$$$$$  |$$ |$$ |/    | $$$$$$  |$$$$$$ $$$$  |$$ |$$$$$$$  |/$$$$$$  |");
        writer.println("# $$$$$$$$ |$$    $$ | $$  $$<  $$    $$ |$$ |$$ |$$$$ | /    $$ |$$ | $$ | $$ |$$ |$$ |  $$ |$$ |  $$ |");
        writer.println("# $$ |  $$ |$$$$$$$$/  /$$$$  \\ $$$$$$$$/ $$ |$$ \\__$$ |/$$$$$$$ |$$ | $$ | $$ |$$ |$$ |  $$ |$$ \\__$$ |");
        writer.println("# $$ |  $$ |$$       |/$$/ $$  |$$       |$$ |$$    $$/ $$    $$ |$$ | $$ | $$ |$$ |$$ |  $$ |$$    $$ |");
        writer.println("# $$/   $$/  $$$$$$$/ $$/   $$/  $$$$$$$/ $$/  $$$$$$/   $$$$$$$/ $$/  $$/  $$/ $$/ $$/   $$/  $$$$$$$ |");
        writer.println("#                               BukkitGames to Lobby by Zorvo                                 /  \\__$$ |");
        writer.println("#                         For any issue PM  me on http://spigotmc.org/                        $$    $$/ ");
        writer.println("#                                 http://www.server.example                                    $$$$$$/  ");
        writer.println("");
        writer.println("#-------------------DEFAULT LOBBY--------------------");
        writer.println("#       DEFAULT LOBBY WHERE TO CONNECT PLAYERS       |");
        writer.println("#       This is the name of the lobby in Bungee      |");
        // Only the lobby name is quoted, which keeps it a string. The other values are written
        // bare so YAML reads them back as booleans or a number; for example, a saved false gives
        // PLAYER_DEATH_TO_LOBBY: false.
        writer.println("DEFAULT_LOBBY: \""+DEFAULT_LOBBY+"\"");
        writer.println("# ----------------------------------------------------");
        writer.println("");
        writer.println("#-----------------REDIRECT ON DEATH------------------");
        writer.println("# IF you want to redirect players on Death           |");
        writer.println("# Make sure that BukkitGames have this config fields |");
        writer.println("# KICK_ON_DEATH: false                               |");
        writer.println("# SPECTATORS: true                                   |");
        writer.println("#                 use true or false                  |");
        writer.println("#        to allow and disallow this function         |");
        writer.println("PLAYER_DEATH_TO_LOBBY: "+PLAYER_DEATH_TO_LOBBY+"");
        writer.println("#----------------------------------------------------");
        writer.println("");
        writer.println("#------------------END GAME OPTIONS------------------");
        writer.println("# Set this to true if you want to teleport players   |");
        writer.println("# to the default lobby after the end of the game     |");
        writer.println("#                 use true or false                  |");
        writer.println("#        to allow and disallow this function         |");
        writer.println("END_OF_GAME_TO_LOBBY: "+END_OF_GAME_TO_LOBBY+"");
        writer.println("# TIME BEFORE PLAYERS REDIRECT TO THE DEFAULT LOBBY  |");
        writer.println("#      Time in seconds before lobby redirect         |");
        // A saved value of 10 is written as TIME_AFTER_END_TO_REDIRECT: 10, which the end-of-game
        // handler reads back with getInt.
        writer.println("TIME_AFTER_END_TO_REDIRECT: "+TIME_AFTER_END_TO_REDIRECT+"");
        writer.println("#----------------------------------------------------");
        writer.println("");
        writer.println("#------------ALLOW BACK TO LOBBY COMMAND-------------");
        writer.println("#        If you want players to use /lobby          |");
        writer.println("#                use true or false                  |");
        writer.println("#       to allow and disallow this function         |");
        writer.println("ALLOW_BACK_TO_LOBBY_COMMAND: "+ALLOW_BACK_TO_LOBBY_COMMAND+"");
        writer.println("#----------------------------------------------------");
        writer.println("");
        writer.println("#------------ALLOW BACK TO HUB COMMAND-------------");
        writer.println("#         If you want players to use /hub           |");
        writer.println("#                use true or false                  |");
        writer.println("#       to allow and disallow this function         |");
        writer.println("ALLOW_BACK_TO_HUB_COMMAND: "+ALLOW_BACK_TO_HUB_COMMAND+"");
        writer.println("#----------------------------------------------------");
        writer.println("");
    }

}
