/*
 * Handles the lobby and hub commands by sending a player to DEFAULT_LOBBY through
 * EventListener.sendPlayer, with each command behind its own config flag. Returning false lets
 * Bukkit show the command's usage text. That happens when the flag is off, when the sender is not
 * a player, or when the label matches neither name.
 */
package eu.zalrovio.bgtolobby;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LobbyCommand implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        
        // The label is the alias as typed and is compared without case, so /LOBBY also matches.
        if (label.equalsIgnoreCase("lobby")) {
            
            if (BGToLobby.getInstance().getConfig().getBoolean("ALLOW_BACK_TO_LOBBY_COMMAND")) {
                
                if (sender instanceof Player) {
                    
                    Player player = ((Player) sender).getPlayer();
                    String lobby = BGToLobby.getInstance().getConfig().getString("DEFAULT_LOBBY");
                    EventListener.sendPlayer(player, lobby);
                    return true;
                } else {
                    // Non-player senders such as the console have no connection to move, so they
                    // only get this message.
                    sender.sendMessage(ChatColor.RED+"Only player can use this command!");
                    return false;
                }
                
                
                
            } else {
                return false;
            }
        } else if (label.equalsIgnoreCase("hub")) {
            
            // Same flow as the lobby branch, gated by the hub flag but still sending to
            // DEFAULT_LOBBY.
            if (BGToLobby.getInstance().getConfig().getBoolean("ALLOW_BACK_TO_HUB_COMMAND")) {
                
                if (sender instanceof Player) {
                    
                    Player player = ((Player) sender).getPlayer();
                    String lobby = BGToLobby.getInstance().getConfig().getString("DEFAULT_LOBBY");
                    EventListener.sendPlayer(player, lobby);
                    return true;
                } else {
                    sender.sendMessage(ChatColor.RED+"Only player can use this command!");
                    return false;
                }
                
                
                
            } else {
                return false;
            }
        } else {
            return false;
        }
        
        
    }

}
