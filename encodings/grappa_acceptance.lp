% Acceptance program: one answer for each two-valued interpretation of the parents of aktNode(N)
% under which the pattern of N holds. It reads what GrappaToAdfEncoder.exportSingleNode writes and
% needs grappa_eval.lp; the #show lines are in that file.

{ in(0,P) } :- aktNode(N), e(P,N,_).
out(0,P) :- aktNode(N), e(P,N,_), not in(0,P).

world(N,0) :- aktNode(N).
act(N,0,P) :- aktNode(N), in(0,P).
:- aktNode(N), not holds(N,0).
