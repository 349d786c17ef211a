package kd.epm.eb.opplugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import standin.Runner;

/** Runs one operation through the runner, on an input written to a file, and reads its output. */
public final class OpRun {
    public static JsonNode run(String plugIn, String key, String input, String... options) throws Exception {
        Path file = Files.createTempFile("input", ".json");
        Files.writeString(file, input);
        List<String> args = new ArrayList<>(List.of(plugIn, key, file.toString()));
        args.addAll(List.of(options));
        return new ObjectMapper().readTree(Runner.run(args.toArray(new String[0])));
    }
}
