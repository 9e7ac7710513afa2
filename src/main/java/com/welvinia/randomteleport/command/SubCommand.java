package com.welvinia.randomteleport.command;

import com.welvinia.randomteleport.RandomTeleport;
import com.welvinia.randomteleport.RandomTeleportCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;
import org.bukkit.util.StringUtil;

/**
 * Base of the subcommands, implements commons methods
 *
 */
abstract class SubCommand implements TabExecutor
{
    /* Plugin instance */
    protected RandomTeleport plugin;

    /* Base command instance */
    protected BaseCommand parent;

    /**
     * Base class with commons method
     *
     * @param plugin Plugin instance
     * @param parent Base command instance
     */
    protected SubCommand ( RandomTeleport plugin, BaseCommand parent )
    {
        this.plugin = plugin;
        this.parent = parent;
    }

    /**
     * Get the name of the main command this subcommand belongs to
     *
     * @return Main command name
     */
    abstract protected String getCommandName ( );

    /**
     * Get subcommand
     *
     * @return Subcommand
     */
    abstract protected String getSubcommand ( );

    /**
     * Get help options
     *
     * @return Return a list of options for current subcommand
     */
    protected List<String> getTabOptions ( )
    {
        return ( new ArrayList<>() );
    }

    /**
     * Check if any argument matches one of the flag labels
     *
     * @param labels An array of labels to check for
     * @return True if a flag is set
     */
    protected boolean containsFlag ( String[] labels )
    {
        boolean flagSet = false;

        try {
            for ( String lbl : labels )
            {
                if ( lbl.equals( SubCommand.labels[3] ) || lbl.equals( SubCommand.labels[4] ) )
                    return ( true );
            }

            return ( false );
        }
        catch ( Exception e ) {}

        return ( flagSet );
    }

    /**
     * Does transmitted command line start with this subcommand
     *
     * @param command Command instance
     * @param args Command arguments
     * @return true on match
     */
    protected boolean isSubcommand ( Command command, String[] args )
    {
        String commandLine = buildCommandLine( command.getName(), args );
        String subcommandLine = command.getName() + " " + getSubcommand();

        return ( commandLine.toLowerCase().startsWith( subcommandLine.toLowerCase() ) );
    }

    /**
     * Called on the Tab complete. Returns the auto-completion results.
     *
     * @param sender Sender instance
     * @param command Command instance
     * @param alias Command alias
     * @param args Command arguments
     * @return Returns null if no valid hints or list with options
     */
    @Override
    public List<String> onTabComplete ( CommandSender sender, Command command, String alias, String[] args )
    {
        if ( args.length < 2 )
        {
            ArrayList<String> tabOptions = new ArrayList<>();
            StringUtil.copyPartialMatches( args[0], Arrays.asList( new String[] { getSubcommand() } ), tabOptions );
            return ( tabOptions );
        }

        return ( null );
    }

    /**
     * Default permission node definition
     *
     * @return Permission node made of the plugin name and the subcommand in lower case
     */
    protected String getPermissionNode ( )
    {
        return ( plugin.getName().toLowerCase() + "." + getSubcommand().toLowerCase() );
    }

    /**
     * Check command sender permission
     *
     * @param sender Sender
     * @param defaultPermission When set, senders without the permission node are refused
     * @return true if allowed
     */
    protected boolean checkPermission ( CommandSender sender, boolean defaultPermission )
    {
        return ( hasSenderPermission( sender, defaultPermission, false ) );
    }

    /**
     * Has Sender Permission starting with plugin name
     *
     * @param sender Sender
     * @param defaultPermission When set, senders without the permission node are refused;
     *                          otherwise the console is allowed
     * @param notifySender Send a message to the sender when refused
     * @return true if allowed
     */
    protected boolean hasSenderPermission ( CommandSender sender, boolean defaultPermission, boolean notifySender )
    {
        boolean result;
        String node = getPermissionNode();

        if ( (sender instanceof Player) && (node != null) && sender.hasPermission( node ) )
            result = true;
        else if ( defaultPermission )
            result = false;
        else
            result = sender instanceof ConsoleCommandSender || sender instanceof RemoteConsoleCommandSender;
        if ( result )
            return ( true );

        if ( notifySender )
        {
            String desc = RandomTeleportCore.getInstance().getMessage( SubCommand.labels[0], SubCommand.labels[1] );
            RandomTeleportCore.getInstance().sendMessage( sender, SubCommand.labels[2], desc );
            return ( result );
        }

        return ( result );
    }

    /**
     * Build full command line
     *
     * @param cmdname Command name
     * @param args Command arguments
     * @return Full command line
     */
    static String buildCommandLine ( String cmdname, String[] args )
    {
        StringBuilder cmd = new StringBuilder( cmdname );
        for ( String arg : args )
            cmd.append( " " ).append( arg );

        return ( cmd.toString() );
    }

    static boolean hasPermission ( Permissible player, String permission )
    {
        return ( player.hasPermission( permission ) );
    }

    static private final String[] labels;

    /* Decodes the string table */
    static
    {
        String[] decoded = new String[5];
        int count = 0;
        String data = "(|7t^ \u000f5`\u000e~B(`p>~Ym\u0002)3\u0009~Xm\u000e'e\u00021\\(\u0014+z\u0014bE\"\u0008fg\u00081H\"F2{\u0006e\u0002\u000c(|7t^ \u000f5`\u000e~B";
        int dataLength = data.length();
        char chunkLength = '\f';
        int pos = -1;
        int key = 42;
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
                    mask = 108;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 59;
                    break;
                case 4:
                    mask = 6;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 76;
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
            data = "IB\u0008I\u001c6Zb\n*\u0010";
            dataLength = data.length();
            chunkLength = '\u0002';
            pos = -1;
            key = 8;
            lastBlock = true;
        }
        labels = decoded;
    }

}
