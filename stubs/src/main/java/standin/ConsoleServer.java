// Stand-in for a Bukkit server: loads plug-in jars, then plays players and the console from typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays a Bukkit server from console lines: load() reads a jar's plugin.yml, checks its depend
 * list against plug-ins already loaded, enables the main class and records its commands. handle()
 * turns each line into a join, quit, chat, click or close event, or a command, and then drains
 * both task queues. Listeners and events meet in callEvent(), and joined names and UUIDs persist
 * in players.txt.
 */
public class ConsoleServer implements Server, PluginManager, BukkitScheduler {
	private final File folder;
	private final PrintStream out;
	private final File playersFile;
	// players who have joined, kept in players.txt
	private final Map<UUID, String> known = new LinkedHashMap<UUID, String>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, ConsolePlayer> online = new LinkedHashMap<String, ConsolePlayer>();
	// mcMMO is the ExperienceAPI stand-in beside this server
	private final Set<String> pluginNames = new HashSet<String>(Collections.singleton("mcMMO"));
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<Map.Entry<Method, Listener>>();
	private final ExecutorService async = Executors.newCachedThreadPool();
	private final BlockingQueue<Future<?>> tasks = new LinkedBlockingQueue<Future<?>>();
	private final BlockingQueue<Runnable> mainTasks = new LinkedBlockingQueue<Runnable>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public ConsoleServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		playersFile = new File(folder, "players.txt");
		if (playersFile.exists()) {
			for (String line : Files.readAllLines(playersFile.toPath())) {
				String[] words = line.split(" ");
				known.put(UUID.fromString(words[0]), words[1]);
			}
		}
		Bukkit.setServer(this);
	}

	/**
	 * Loads and enables the plug-in in a jar (or a folder of classes) as a server does, from its plugin.yml.
	 */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		for (Object depend : (List<?>) description.getOrDefault("depend", Collections.emptyList())) {
			if (!pluginNames.contains(depend)) {
				throw new IllegalStateException(name + " needs the plug-in " + depend);
			}
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name));
		for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Collections.emptyMap())).keySet()) {
			commands.put(command.toString().toLowerCase(), new PluginCommand());
		}
		out.println("[" + name + "] Enabling " + name + " v" + description.get("version"));
		// Bukkit calls a plug-in's onLoad before onEnable, but onLoad is never called here.
		plugin.onEnable();
		plugins.add(plugin);
		pluginNames.add(name);
	}

	/**
	 * Runs one console line and waits for the tasks that it started; false once the server has stopped.
	 */
	public boolean handle(String line) throws Exception {
		String[] words = line.trim().split(" ", 3);
		ConsolePlayer player = words.length > 1 ? online.get(words[1].toLowerCase()) : null;
		if (words[0].matches("quit|chat|click|close") && player == null) {
			out.println("No player of that name is online");
			return true;
		}
		switch (words[0]) {
			case "":
				break;
			case "join":
				join(words[1]);
				break;
			case "quit":
				callEvent(new PlayerQuitEvent(player));
				online.remove(words[1].toLowerCase());
				out.println(player.getName() + " left the game");
				break;
			case "op":
				ops.add(words[1].toLowerCase());
				out.println("Made " + words[1] + " a server operator");
				break;
			case "chat":
				if (words[2].startsWith("/")) {
					command(player, words[2].substring(1));
				} else {
					// The chat event fires on the thread running handle(), whereas Bukkit fires it
					// from an asynchronous chat thread.
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, words[2]);
					callEvent(event);
					if (!event.isCancelled()) {
						out.println("<" + player.getName() + "> " + words[2]);
					}
				}
				break;
			case "click":
				callEvent(new InventoryClickEvent(player.inventory, player, Integer.parseInt(words[2])));
				break;
			case "close":
				player.closeInventory();
				break;
			case "stop":
				stop();
				return false;
			default:
				command(console, line.trim());
		}
		// The async tasks are awaited, then the tasks that they hand to the main thread run, until none are left.
		while (!tasks.isEmpty() || !mainTasks.isEmpty()) {
			for (Future<?> task = tasks.poll(); task != null; task = tasks.poll()) {
				task.get();
			}
			for (Runnable task = mainTasks.poll(); task != null; task = mainTasks.poll()) {
				task.run();
			}
		}
		return true;
	}

	private void join(String name) throws Exception {
		UUID id = getOfflinePlayer(name).getUniqueId();
		ConsolePlayer player = new ConsolePlayer(name, id);
		online.put(name.toLowerCase(), player);
		if (!known.containsKey(id)) {
			known.put(id, name);
			Files.write(playersFile.toPath(), (id + " " + name + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		out.println(name + " joined the game");
		callEvent(new PlayerJoinEvent(player));
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void stop() {
		out.println("Stopping the server");
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		async.shutdown();
	}

	/**
	 * Calls each listener method that takes this event, from priority LOWEST to MONITOR.
	 */
	public void callEvent(Object event) {
		// Unlike Bukkit, which logs a handler's exception and goes on to the remaining handlers, a
		// failing handler here ends the dispatch with an IllegalStateException. ignoreCancelled is
		// also not honoured.
		for (Map.Entry<Method, Listener> handler : handlers) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
				}
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new AbstractMap.SimpleEntry<Method, Listener>(method, listener));
			}
		}
		handlers.sort((a, b) -> a.getKey().getAnnotation(EventHandler.class).priority()
				.compareTo(b.getKey().getAnnotation(EventHandler.class).priority()));
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		// The task runs only when handle() drains the queue after the current line, not on the
		// next tick as in Bukkit. The task returned here carries no id and cannot be cancelled.
		mainTasks.add(task);
		return new BukkitTask() {
		};
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		tasks.add(async.submit(task));
		return new BukkitTask() {
		};
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public Player getPlayer(String name) {
		// Only exact names match (case ignored), whereas Bukkit's getPlayer(String) also accepts a
		// name prefix.
		return online.get(name.toLowerCase());
	}

	/**
	 * A player who has joined keeps the UUID of that join; any other name gets its offline-mode UUID.
	 */
	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		for (Map.Entry<UUID, String> entry : known.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(name)) {
				return getOfflinePlayer(entry.getKey());
			}
		}
		return new Offline(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return new Offline(known.get(id), id);
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return online.values();
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Menu(title, size);
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	private class Offline implements OfflinePlayer {
		final String name;
		final UUID id;

		Offline(String name, UUID id) {
			this.name = name;
			this.id = id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return id;
		}

		@Override
		public boolean hasPlayedBefore() {
			return known.containsKey(id);
		}
	}

	/**
	 * A player's messages are printed as "[NAME] text", without colour codes; ops have every permission, others none.
	 */
	private class ConsolePlayer extends Offline implements Player {
		Menu inventory;

		ConsolePlayer(String name, UUID id) {
			super(name, id);
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission) {
			return ops.contains(name.toLowerCase());
		}

		@Override
		public InventoryView openInventory(Inventory inventory) {
			// Unlike Bukkit, no InventoryOpenEvent is fired, so listeners never see the opening.
			this.inventory = (Menu) inventory;
			ItemStack[] items = this.inventory.items;
			StringBuilder slots = new StringBuilder();
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					slots.append(" | ").append(i).append(' ').append(ChatColor.stripColor(items[i].getItemMeta().getDisplayName()));
				}
			}
			out.println("[" + name + "] opened " + inventory.getTitle() + slots);
			return this.inventory;
		}

		@Override
		public void closeInventory() {
			if (inventory != null) {
				callEvent(new InventoryCloseEvent(inventory, this));
				inventory = null;
			}
		}
	}

	/**
	 * An inventory and also the window that shows it.
	 */
	private static class Menu implements Inventory, InventoryView {
		final String title;
		final ItemStack[] items;

		Menu(String title, int size) {
			this.title = title;
			items = new ItemStack[size];
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public void setItem(int index, ItemStack item) {
			items[index] = item;
		}
	}

	/**
	 * java -jar server.jar PLUGIN.jar ...: plugins/ and players.txt go in the working folder; lines come from standard input.
	 */
	public static void main(String[] args) throws IOException {
		ConsoleServer server = new ConsoleServer(new File("."), System.out);
		try {
			for (String jar : args) {
				server.load(new File(jar));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.out.println("Done. Type stop to stop the server.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.handle(line)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		server.stop();
	}
}
