package com.wellato.TaskFramework.Utils;

import com.wellato.TaskFramework.Core.Task;
import com.wellato.TaskFramework.jama.DependencyMatrix;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public final class TaskUtils {
	public static String generateUniqueID() {
		return java.util.UUID.randomUUID().toString();
	}

	/**
	 * A null matrix is passed through unchanged; otherwise getSubMatrix trims it to the given task
	 * count.
	 */
	public static DependencyMatrix optimizeDependencyMatrixSize(
			DependencyMatrix dependencyMatrix, int totalTasksCount) {
		if (dependencyMatrix != null) {
			return dependencyMatrix.getSubMatrix(totalTasksCount);
		} else {
			return dependencyMatrix;
		}
	}
	/**
	 * This option should give the subtasks which are dependent on given task
	 * In other way it should give indicies of task to which the task with given taskIndex is dependent
	 * Returns null for a negative taskIndex.
	 * 
	 * @param taskIndex
	 * @param dependencyMatrix
	 */
    public static List<Integer> getDependentNodeIndices(int taskIndex, DependencyMatrix dependencyMatrix){
    	if(taskIndex < 0){
    		return null;
    	}
    	return getDependentNodes(taskIndex ,dependencyMatrix);
    }
    
    /**
	 * This option should give the subtasks which are dependent on given task
	 * In other way it should give indicies of task to which the task with given taskIndex is dependent
	 * 
	 * @param taskIndex
	 * @param dependencyMatrix
	 */
    public static List<Integer> getDependentNodes(int taskIndex, DependencyMatrix dependencyMatrix){
		List<Integer> dependentNodes = new LinkedList<Integer>();
		// Row taskIndex holds this task's outgoing marks. Only cells exactly equal to 1 count,
		// e.g. row [0,1,0,1] gives [1,3].
		double[] array = dependencyMatrix.getColumnsForRow(taskIndex);
		Integer index = 0;
		while(index < array.length){
			if(array[index] == 1){
				dependentNodes.add(index);
			}
			index++;
		}
		return dependentNodes;
	}
    
    /**
	 * Gives the indices of tasks that are marked in the column of the task with given taskIndex,
	 * i.e. its prerequisite tasks
	 * 
	 * @param taskIndex
	 * @param dependencyMatrix
	 */
    public static List<Integer> getPreRequisiteNodes(int taskIndex, DependencyMatrix dependencyMatrix){
		List<Integer> preRequisiteNodes = new LinkedList<Integer>();
		// This reads column taskIndex instead, so the result lists the rows that mark this task.
		double[] array = dependencyMatrix.getRowsForColumn(taskIndex);
		Integer index = 0;
		while(index < array.length){
			if(array[index] == 1){
				preRequisiteNodes.add(index);
			}
			index++;
		}
		return preRequisiteNodes;
	}
    
    /***
	 * This will give indices of leaf nodes Leaf nodes are nodes where child
	 * nodes are not dependent
	 */
	public static List<Integer> getLeafNodes(DependencyMatrix dependencyMatrix) {
		List<Integer> leafNodeIndices = new LinkedList<Integer>();
		for (int vertexIndex = 0; vertexIndex < dependencyMatrix
				.getNumberOfNodes(); vertexIndex++) {
			double[] rowValues = dependencyMatrix.getColumnsForRow(vertexIndex);
			// convert row values into single binary value and if response is
			// 0 then all are not dependent
			int isLeaf = 0;
			// OR-ing intValue truncates each cell. A cell of 0.5 counts as unset, while any cell
			// of 1 or more, including 2, makes the node a non-leaf.
			for (Double val : rowValues) {
				isLeaf |= val.intValue();
			}
			if (isLeaf == 0) {
				leafNodeIndices.add(vertexIndex);
			}
		}
		
		return leafNodeIndices;
	}

	/***
	 * This will give indices of initial nodes. Initial nodes are nodes whose
	 * column has no entries set
	 */
	public static List<Integer> getInitialNodes(DependencyMatrix dependencyMatrix) {
		List<Integer> nodeIndices = new LinkedList<Integer>();
		for (int vertexIndex = 0; vertexIndex < dependencyMatrix
				.getNumberOfNodes(); vertexIndex++) {
			double[] columnValues = dependencyMatrix.getRowsForColumn(vertexIndex);
			// convert column values into single binary value and if response is
			// 0 then no entry is set
			int hasEntries = 0;
			// This is the same OR reduction over column vertexIndex; a zero result means no row
			// marks this node.
			for (Double val : columnValues) {
				hasEntries |= val.intValue();
			}
			if (hasEntries == 0) {
				nodeIndices.add(vertexIndex);
			}
		}
		
		return nodeIndices;
	}
	
	/**
	 * This method finds if both tasks have the same root ancestor
	 */

	public static boolean haveCommonAncestorTask(Task taskA, Task taskB) {	
		// Assumes every parent chain ends in null; a chain that returns to an earlier task never
		// terminates.
		while (taskA.getParentTask() != null){
			taskA= taskA.getParentTask();
		}
		while (taskB.getParentTask() != null){
			taskB = taskB.getParentTask();
		}
		return taskA.equals(taskB);
	}

	public static boolean isCyclic(DependencyMatrix dependencyMatrix){
		boolean isCyclic = false;
		BigInteger visited = BigInteger.ZERO;
		BigInteger path = BigInteger.ZERO;
		for(int i=0; i< dependencyMatrix.getNumberOfNodes(); i++){
			path = resetAllBits(visited);
			if(! isBitSet(path, i)){
				isCyclic = checkForCyclesInPathOfNode(i, path, visited, dependencyMatrix);
				if(isCyclic){
					break;
				}
			}
		}
		return isCyclic;
	}
	
	public static boolean checkForCyclesInPathOfNode(int nodeIndex, BigInteger visited, BigInteger path, DependencyMatrix dependencyMatrix){
		// if node is already checked then it forms a cycle
		if(isBitSet(visited, nodeIndex)){
			return true;
		}
		// else set corresponding bits of node for visited and path
		visited = setBit(visited, nodeIndex);
		path = setBit(path, nodeIndex);
		
		boolean isCyclic = false;
		for(Integer nextNodeIndex: getDependentNodes(nodeIndex, dependencyMatrix)){
			isCyclic = checkForCyclesInPathOfNode(nextNodeIndex, visited, path, dependencyMatrix);
			if(isCyclic){
				break;
			}
		}
		return isCyclic;
	}
	
	/**
     * Sets the bit at position index to 1
     *
     * @param index the bit position
     */
    public static BigInteger setBit(BigInteger source, int index) {
    	return source.setBit(index);
    }
    
    /**
     * Returns if bit with index is set or not
     *
     * @param index the bit position
     */
    public static boolean isBitSet(BigInteger source, int index) {
    	// Example: source 0b1010 gives true for index 1 and false for index 2.
    	return source.testBit(index);
    }
    
    /**
     * Resets the bit at position index to 0
     *
     * @param index the bit position
     */
    public static BigInteger resetBit(BigInteger source, int index) {
    	// Example: resetBit(0b1011, 1) gives 0b1001.
    	return source.clearBit(index);
    }
    
    /**
     * Ignores its argument and always returns 0.
     */
    public static BigInteger resetAllBits(BigInteger source){
    	return BigInteger.ZERO;
    }
}
