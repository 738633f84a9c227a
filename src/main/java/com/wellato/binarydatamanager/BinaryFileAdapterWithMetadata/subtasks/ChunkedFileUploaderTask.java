/*
 * Repeats a single chunk-upload subtask, carrying the byte offset from each iteration's output
 * into the next iteration's input. It stops when the output flags the last chunk or the base
 * class's loop check says stop. Errors are not treated as success.
 */
package com.wellato.binarydatamanager.BinaryFileAdapterWithMetadata.subtasks;

import com.wellato.TaskFramework.Constants.TaskState;
import com.wellato.TaskFramework.Core.AbstractLoopingTask;
import com.wellato.TaskFramework.Exceptions.CyclicParentChildHierarchyException;
import com.wellato.TaskFramework.Exceptions.InvalidSubtaskException;
import com.wellato.TaskFramework.Exceptions.TaskAlreadyStartedException;
import com.wellato.TaskFramework.Exceptions.TooManySubTasksException;

public final class ChunkedFileUploaderTask extends AbstractLoopingTask {
    /* Loops over a subtask that uploads a single chunk of a file */
    public ChunkedFileUploaderTask()
            throws TaskAlreadyStartedException, TooManySubTasksException, InvalidSubtaskException, CyclicParentChildHierarchyException {
        super(new ChunkUploaderTask());
    }

    @Override
    protected boolean shouldIterate(TaskState stateOfAllSubTasks) {
        boolean iterate = super.shouldIterate(stateOfAllSubTasks);
        if (iterate) {
            /* is the last chunk not yet reached (thus not having the signal to terminate the loop) */ 
            try { 
                // Stops once isLastChunk parses as "true". A missing key makes toString throw, and
                // that exception, like any other, ends the loop instead of repeating it.
                iterate = !Boolean.parseBoolean(outputContext.get("isLastChunk").toString());
            } catch (Exception e1) {
                iterate = false;
            }
        }
        return iterate;
    }

    @Override
    protected void transformInputContextForNextIteration() {
        // The offset reported by the finished chunk becomes the starting offset of the next chunk.
        inputContext.put("bytesOffset", outputContext.get("bytesOffset"));
    }

    @Override
    protected boolean treatErrorAsSuccess() {
        return false; 
    }
}
