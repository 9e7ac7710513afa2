package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Subcommand listing the help entries from the configuration
 *
 */
class HelpCommand extends SubCommand
{
    /**
     * Help command
     *
     * @param plugin Plugin instance
     * @param parent Base command instance
     */
    public HelpCommand ( RandomTeleport plugin, BaseCommand parent )
    {
        super( plugin, parent );
    }

    @Override
    protected String getCommandName ( )
    {
        return ( strings[1].toLowerCase() );
    }

    @Override
    protected String getSubcommand ( )
    {
        return ( strings[7] );
    }

    @Override
    public boolean onCommand ( CommandSender sender, Command command, String label, String[] args )
    {
        if ( (args.length == 1) && args[0].equalsIgnoreCase( strings[2] ) )
            return ( sendHelp( sender )  );
        return ( false );
    }

    /**
     * Send help message
     *
     * @param sender Sender to receive the help entries
     * @return always true
     */
    private boolean sendHelp ( CommandSender sender )
    {
        FileConfiguration config = plugin.getConfig();
        config.addDefault( strings[3], null );
        ConfigurationSection commandsSection = plugin.getConfig().getConfigurationSection( strings[5] );
        if ( commandsSection != null )
        {
            for ( String helpKey: commandsSection.getKeys( false ) )
            {
                String requiredPermission = commandsSection.getString( helpKey + strings[10], null );
                if ( ( requiredPermission != null ) && ( !hasPermission( sender, requiredPermission ) ) )
                    continue;

                String helpText = ChatColor.translateAlternateColorCodes( '&', commandsSection.getString( helpKey + strings[8] ) );
                helpText = helpText.replace( strings[11], plugin.getDescription().getVersion() );
                sender.sendMessage( helpText );
            }
        }
        if ( commandsSection == null )
            sender.sendMessage( ( strings[4] + ChatColor.YELLOW + ChatColor.GREEN + strings[9]
                    + plugin.getDescription().getVersion() + ChatColor.YELLOW + strings[0]
                    + ChatColor.RESET + strings[6] ) );
        return ( true );
    }

    static private final String[] strings;

    /* Decodes the string table */
    static
    {
        String[] decoded = new String[12];
        int count = 0;
        String data = "6b\u000eD>%\u00016j]s3.\u00156u}\u0004~:'\u0015\u0004~:'\u0015\u0004+bvE\u0004~:'\u0015\u001d6w%\nyolz/k\u00007s{\u007f:8E:hgp6,\u0010+bm?\u0004~:'\u0015\u00058+.\u001d-\u0010D>%\u00016j]s3.\u00156u}6)";
        int dataLength = data.length();
        char chunkLength = '\u0002';
        int pos = -1;
        int key = 19;
        boolean lastBlock = false;
        while ( true )
        {
            pos++;
            char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch ( j % 7 )
                {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 20;
                    break;
                default:
                    mask = 26;
                    break;
                }
                chars[j] = (char) ( chars[j] ^ ( key ^ mask ) );
                j++;
            }
            while ( j < chars.length );
            decoded[count++] = new String( chars ).intern();
            pos += chunkLength;
            if ( pos < dataLength )
            {
                chunkLength = data.charAt( pos );
                continue;
            }
            if ( lastBlock )
                break;
            data = "~ihQr(<#pbM\u0009uohQl( ><";
            dataLength = data.length();
            chunkLength = '\u000b';
            pos = -1;
            key = 85;
            lastBlock = true;
        }
        strings = decoded;
    }

}
