package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Mission module: the tasks (seed's "tasks": task_id, task_type, title, ...), found by type or id.
 */
final class MissionApi implements ApiModule {

    private final List<JsonObject> tasks = new ArrayList<>();

    MissionApi(JsonObject seed) {
        if (seed.has("tasks")) {
            for (JsonElement element : seed.getAsJsonArray("tasks")) {
                tasks.add(element.getAsJsonObject());
            }
        }
    }

    @Override
    public void register(BackendServer server) {
        server.register("mission/task_information", this::taskInformation);
    }

    /**
     * The tasks of the requested "task_type", or of the requested "task_ids".
     */
    private Object taskInformation(Call call) {
        List<Integer> ids = call.ints("task_ids");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : tasks) {
            boolean byType = "task_type".equals(call.string("query")) && call.string("task_type").equals(task.get("task_type").getAsString());
            if (byType || ids.contains(task.get("task_id").getAsInt())) {
                found.add(task);
            }
        }
        return found;
    }
}
