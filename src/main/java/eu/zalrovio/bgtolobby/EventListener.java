/*
 * Sends players to the configured lobby server through the BungeeCord plugin-message channel,
 * either right after a death or after a delay once a game ends, each behind its own config flag.
 * Both handlers reread the config on every event and call sendPlayer, which LobbyCommand also
 * uses.
 */
package eu.zalrovio.bgtolobby;

import de.ftbastler.bukkitgames.api.GameEndEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class EventListener implements Listener {

    // redirect player on death
    @EventHandler
    public void onDeath(PlayerDeathEvent event) {

        Player p = event.getEntity();
        Boolean deathToLobby = BGToLobby.getInstance().getConfig().getBoolean("PLAYER_DEATH_TO_LOBBY");
        String lobby = BGToLobby.getInstance().getConfig().getString("DEFAULT_LOBBY");

        if (deathToLobby) {
            sendPlayer(p, lobby);
        }

    }

    // redirect players on end of game
    @EventHandler
    public void onGameEnd(GameEndEvent event) {

        int time = BGToLobby.getInstance().getConfig().getInt("TIME_AFTER_END_TO_REDIRECT");
        final Boolean endToLobby = BGToLobby.getInstance().getConfig().getBoolean("END_OF_GAME_TO_LOBBY");
        final String lobby = BGToLobby.getInstance().getConfig().getString("DEFAULT_LOBBY");
        // Copies the players online at this moment, so anyone who joins during the delay is not
        // sent.
        final ArrayList<Player> players = new ArrayList<Player>(BGToLobby.getInstance().getServer().getOnlinePlayers());

        //set ticks
        int tick = time * 20;

        // The delay is counted in server ticks, 20 per second, so a setting of 10 waits 200 ticks.
        // The task runs on the main thread.
        BGToLobby.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(BGToLobby.getInstance(), new Runnable() {

            @Override
            public void run() {
                for (Player p : players) {
                    // The flag is checked inside the task, so with it off the task still runs but
                    // sends nothing.
                    if (endToLobby) {
                        sendPlayer(p, lobby);
                    }
                }
            }

        }, tick);

    }

    // code to redirect
    public static void sendPlayer(Player player, String server) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            // The payload is two length-prefixed UTF strings, the Connect subchannel followed by
            // the target server name, which BungeeCord reads to move the player.
            out.writeUTF("Connect");
            out.writeUTF(server);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Players who have left, for example during the end-of-game delay, are skipped.
        if (player.isOnline()) {
            if (player != null) {
                player.sendPluginMessage(BGToLobby.getInstance(), "BungeeCord", buffer.toByteArray());
            }
        }

    }

}
